package unnamed;

import java.util.List;

/** The built markdown pipeline: parser settings, render settings and the sorted plugins. */
public final class PipelineHolder {
    public final NodeTree g;
    public final RenderPipeline h;
    public final List<MarkdownPlugin> i;

    public PipelineHolder(NodeTree tree, RenderPipeline pipeline, List<MarkdownPlugin> plugins) {
        g = tree;
        h = pipeline;
        i = plugins;
    }
}
