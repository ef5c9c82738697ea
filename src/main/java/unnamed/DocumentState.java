/*
 * Supplies the commonmark inline parser with its context: the given delimiter processors, and no
 * custom inline parsers, link processors or link markers. Link reference definitions collected
 * from the document are copied into a DefinitionMap once at construction. getDefinition answers
 * only for LinkReferenceDefinition.
 */
package unnamed;

import org.commonmark.node.DefinitionMap;
import org.commonmark.node.LinkReferenceDefinition;
import org.commonmark.parser.InlineParserContext;
import org.commonmark.parser.beta.InlineContentParserFactory;
import org.commonmark.parser.beta.LinkProcessor;
import org.commonmark.parser.delimiter.DelimiterProcessor;

import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Set;

/** What the inline pass knows of a reply: extra delimiter processors and link definitions. */
public final class DocumentState implements InlineParserContext {
    private final List<DelimiterProcessor> delimiters;
    private final DefinitionMap<LinkReferenceDefinition> definitions =
            new DefinitionMap<>(LinkReferenceDefinition.class);

    public DocumentState(List<DelimiterProcessor> delimiters,
            LinkedHashMap<String, LinkReferenceDefinition> definitions, int kind, boolean unused) {
        this.delimiters = delimiters;
        // DefinitionMap matches labels the way commonmark does (case and spacing folded).
        for (LinkReferenceDefinition definition : definitions.values()) {
            // The first definition of a label wins. For example, [Foo] followed by [foo] keeps
            // [Foo], and the later one is dropped.
            this.definitions.putIfAbsent(definition.getLabel(), definition);
        }
    }

    @Override
    public List<InlineContentParserFactory> getCustomInlineContentParserFactories() {
        return Collections.emptyList();
    }

    @Override
    public List<DelimiterProcessor> getCustomDelimiterProcessors() {
        return delimiters;
    }

    @Override
    public List<LinkProcessor> getCustomLinkProcessors() {
        return Collections.emptyList();
    }

    @Override
    public Set<Character> getCustomLinkMarkers() {
        return Collections.emptySet();
    }

    @Override
    public LinkReferenceDefinition getLinkReferenceDefinition(String label) {
        return definitions.get(label);
    }

    @Override
    public <D> D getDefinition(Class<D> type, String label) {
        // Any other definition type gets null rather than a ClassCastException.
        return type == LinkReferenceDefinition.class ? type.cast(definitions.get(label)) : null;
    }
}
