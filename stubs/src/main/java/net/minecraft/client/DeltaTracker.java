// Stand-in for Minecraft's frame timer: how far the frame lies between two ticks.
package net.minecraft.client;

public interface DeltaTracker {
	float getGameTimeDeltaPartialTick(boolean runsNormally);
}
