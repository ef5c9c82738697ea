/*
 * Adds lists to the markdown pipeline at three stages. The parser stage enables commonmark's
 * ListBlock syntax. The span stage gives each list item a leading margin. The visitor stage writes
 * each item's marker before its children. Numbers of ordered lists are counted in the renderer's
 * props, keyed by the list node.
 */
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
    public void configureParser(MarkdownBuilder parser) {
        parser.blockTypes.add(ListBlock.class);
    }

    @Override
    public void configureSpans(SpanRegistry spans) {
        spans.factories.put(ListItem.class,
                (config, node) -> new LeadingMarginSpan.Standard(config.blockMargin));
    }

    @Override
    public void configureVisitors(VisitorBuilder visitors) {
        visitors.map.put(ListItem.class, (BiConsumer<MarkdownBuilder, Node>) (renderer, item) -> {
            Node list = item.getParent();
            String marker = "• ";
            if (list instanceof OrderedList) {
                // The render props count the items of each ordered list from its start number.
                Integer number = (Integer) renderer.props.map.get(list);
                // The first item finds no stored number and takes the start number; each later
                // item adds one. A list starting at 3 with delimiter "." gives "3. ", "4. ", "5.
                // ". Because the key is the list node, separate and nested lists count on their
                // own.
                number = number == null ? ((OrderedList) list).getMarkerStartNumber() : number + 1;
                renderer.props.map.put(list, number);
                marker = number + ((OrderedList) list).getMarkerDelimiter() + " ";
            }
            // The marker is appended before the children are visited, so it falls inside the span
            // range that starts at the item's first character.
            renderer.collector.text.append(marker);
            renderer.visitChildren(item);
        });
    }
}
