// Stand-in for the Minecraft client (the host, not rebuilt): the level and local player the launcher sets.
package net.minecraft.client;

import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.world.entity.player.Player;

public class Minecraft {
	private static final Minecraft INSTANCE = new Minecraft();

	public ClientLevel level;
	public Player player;

	public static Minecraft getInstance() {
		return INSTANCE;
	}
}
