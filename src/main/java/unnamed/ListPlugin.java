package unnamed;

import android.text.style.LeadingMarginSpan;

import org.commonmark.node.ListBlock;
import org.commonmark.node.ListItem;
import org.commonmark.node.Node;
import org.commonmark.node.OrderedList;

import java.util.function.BiConsumer;

/**
 * Parses bullet and ordered lists; each item starts with "• " or its number and delimiter
 * ("1. ", "2) ") and is indented by the block margin, so nested lists step further in.
 */
public final class ListPlugin extends MarkdownPlugin {
    @Override
    public void d(MarkdownBuilder parser) {
        parser.a.add(ListBlock.class);
    }

    @Override
    public void e(SpanRegistry spans) {
        spans.g.put(ListItem.class, (config, node) -> new LeadingMarginSpan.Standard(config.a));
    }

    @Override
    public void f(VisitorBuilder visitors) {
        visitors.a.put(ListItem.class, (BiConsumer<MarkdownBuilder, Node>) (renderer, item) -> {
            Node list = item.getParent();
            String marker = "• ";
            if (list instanceof OrderedList) {
                // The render props count the items of each ordered list from its start number.
                Integer number = (Integer) renderer.d.a.get(list);
                number = number == null ? ((OrderedList) list).getMarkerStartNumber() : number + 1;
                renderer.d.a.put(list, number);
                marker = number + ((OrderedList) list).getMarkerDelimiter() + " ";
            }
            renderer.i.f.append(marker);
            renderer.h(item);
        });
    }
}
