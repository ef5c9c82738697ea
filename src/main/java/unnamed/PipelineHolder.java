/*
 * Bundles the three results of building the markdown pipeline into one immutable holder; the
 * plugin list is kept by reference as passed, not copied.
 */
package unnamed;

import java.util.List;

/** The built markdown pipeline: parser settings, render settings and the sorted plugins. */
public final class PipelineHolder {
    public final NodeTree tree;
    public final RenderPipeline pipeline;
    public final List<MarkdownPlugin> plugins;

    public PipelineHolder(NodeTree tree, RenderPipeline pipeline, List<MarkdownPlugin> plugins) {
        this.tree = tree;
        this.pipeline = pipeline;
        this.plugins = plugins;
    }
}
