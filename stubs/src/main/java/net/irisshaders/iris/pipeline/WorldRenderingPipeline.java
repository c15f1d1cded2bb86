// Stand-in for Iris' world rendering pipeline.
package net.irisshaders.iris.pipeline;

public interface WorldRenderingPipeline {
}
