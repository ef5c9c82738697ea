/*
 * Binds a list of chat messages to RecyclerView rows, picking a layout per sender and filling each
 * row's text, edit field, action buttons and animations. Text from any sender other than the user
 * goes through a markdown pipeline. That pipeline is assembled on the first such bind, cached in
 * renderer and reused on later binds. Lines are fed to a parser, inline content is parsed, the
 * tree is rendered into collected spans, and plugin hooks run around each stage. Bind-time choices
 * read adapter state that callers change between binds: editingMessage switches a user row into
 * edit mode, pendingMessage keeps its actions visible, and greetingAnimated gates the greeting
 * entrance. Clicks go through small listener objects that receive this adapter, the message and
 * sometimes the holder.
 */
package unnamed;

import android.animation.ValueAnimator;
import android.content.Context;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.zalnovik.mobile.MainActivity;
import com.zalnovik.mobile.R;
import com.zalnovik.mobile.chat.ChatMessage;

import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public final class ChatMessageAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * Backing list read by position in every callback; the constructor copies the initial list's
     * elements into it, so later changes to the caller's list are not seen here, and a change to
     * this list needs a matching RecyclerView notify call before rows update.
     */
    public final ArrayList<ChatMessage> messages = new ArrayList<>();
    /**
     * Five activity references stored as given; none of them is read anywhere in this file.
     */
    public final MainActivity onCopy;
    public final MainActivity onRate;
    public final MainActivity onRegenerate;
    public final MainActivity onEdit;
    public final MainActivity onShare;
    /**
     * Null until the first non-user row is bound, then holds the assembled markdown pipeline for
     * all later binds.
     */
    public PipelineHolder renderer;
    /**
     * The greeting entrance at position 0 only runs while this is false.
     */
    public boolean greetingAnimated = false;
    /**
     * The user message whose row shows the edit field instead of its text; compared by reference,
     * not by equals.
     */
    public ChatMessage editingMessage = null;
    /**
     * A user message whose action bar stays visible even when it is not the latest user message;
     * also compared by reference.
     */
    public ChatMessage pendingMessage = null;

    public ChatMessageAdapter(
            List<ChatMessage> initialMessages,
            MainActivity onCopy,
            MainActivity onRate,
            MainActivity onRegenerate,
            MainActivity onEdit,
            MainActivity onShare
    ) {
        // A null list leaves the adapter empty instead of failing.
        if (initialMessages != null) {
            messages.addAll(initialMessages);
        }
        this.onCopy = onCopy;
        this.onRate = onRate;
        this.onRegenerate = onRegenerate;
        this.onEdit = onEdit;
        this.onShare = onShare;
    }

    /**
     * Shrinks the view to 80% on both axes over 100 ms, then runs a ScaleBackAction on it as the
     * end action.
     */
    public static void pressFeedback(View view) {
        view.animate()
                .scaleX(0.8f).scaleY(0.8f)
                .setDuration(100)
                .withEndAction(new ScaleBackAction(view, 0))
                .start();
    }

    @Override
    public final int getItemCount() {
        return messages.size();
    }

    @Override
    public final int getItemViewType(int position) {
        ChatMessage msg = messages.get(position);
        if (msg.getSender() == Sender.USER) {
            return R.layout.item_message_user;
        }
        if (msg.getSender() == Sender.AI_THINKING) {
            return R.layout.item_message_ai_thinking;
        }
        if (msg.getSender() == Sender.ERROR) {
            return R.layout.item_chat_error;
        }
        return R.layout.item_message_ai;
    }

    @Override
    public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // attachToRoot is false because RecyclerView attaches the row itself; every view type uses
        // the same MessageViewHolder class.
        View itemView = LayoutInflater.from(parent.getContext()).inflate(
                viewType,
                parent,
                false
        );
        return new MessageViewHolder(itemView);
    }

    @Override
    public final void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
        MessageViewHolder holder = (MessageViewHolder) viewHolder;
        ChatMessage message = messages.get(position);
        // Error rows only get their text and a retry listener, then return before all the text,
        // animation and action logic below.
        if (message.getSender() == Sender.ERROR) {
            if (holder.errorText != null) {
                holder.errorText.setText(message.getErrorMessage());
            }
            View retry = holder.errorRetry;
            if (retry != null) {
                retry.setOnClickListener(new ErrorRetryClick(this, message, 0));
            }
            return;
        }
        // True when this is the most recent user message in the list
        boolean isLastUserMessage = false;
        if (message.getSender() == Sender.USER) {
            // Scans back from the end to the first user message found, and only that one's
            // position counts: with user messages at 1 and 4, binding position 1 gives false and
            // position 4 gives true.
            for (int index = messages.size() - 1; index >= 0; index--) {
                if (messages.get(index).getSender() == Sender.USER) {
                    isLastUserMessage = index == position;
                    break;
                }
            }
        }
        boolean isEditing = message == editingMessage;
        TextView textView = holder.messageText;
        View copyButton = holder.copyButton;
        View shareButton = holder.shareButton;
        View regenButton = holder.regenerateButton;
        View editButton = holder.editButton;
        View moreButton = holder.moreButton;
        View downButton = holder.thumbsDownButton;
        View upButton = holder.thumbsUpButton;
        View sendButton = holder.sendEditButton;
        View retryButton = holder.retryEditButton;
        View cancelButton = holder.cancelEditButton;
        View userActions = holder.userActions;
        View aiActions = holder.aiActions;
        EditText editInput = holder.editInput;
        View itemView = holder.itemView;
        if (textView != null && message.getSender() != Sender.USER) {
            Context context = itemView.getContext();
            // The pipeline is built once, using the first non-user row's screen density; a later
            // density change does not rebuild it.
            if (renderer == null) {
                ArrayList<MarkdownPlugin> pluginList = new ArrayList<>(3);
                pluginList.add(new StyleSpanPlugin());
                pluginList.add(new ListPlugin());
                float density = context.getResources().getDisplayMetrics().density;
                SpanConfig spanConfig = new SpanConfig();
                spanConfig.b = -1;
                // Pixel sizes round dp to the nearest pixel: at density 2.625, 4 dp gives
                // (int)(10.5 + 0.5) = 11 and 1 dp gives (int)(2.625 + 0.5) = 3.
                spanConfig.a = (int) (density * 4.0f + 0.5f);
                spanConfig.b = (int) (1.0f * density + 0.5f);

                // The plugin gets its own SpanConfig holding the same two values, so later writes
                // to spanConfig do not reach it.
                SpanConfig copiedSpanConfig = new SpanConfig();
                copiedSpanConfig.a = spanConfig.a;
                copiedSpanConfig.b = spanConfig.b;

                pluginList.add(new StyleSpanPlugin(copiedSpanConfig));

                if (pluginList.isEmpty()) throw new IllegalStateException("No plugins were added to this builder. Use #usePlugin method to add them");

                int listSize = pluginList.size();
                List<MarkdownPlugin> graph = new ArrayList<>(listSize);
                HashSet<MarkdownPlugin> iterationGuard = new HashSet<>(3);
                // Builds the ordered plugin list, skipping any plugin already present by equals;
                // each StyleSpanPlugin goes in at the front, so the input [style A, list, style B]
                // ends up as [style B, style A, list].
                for (MarkdownPlugin node : pluginList) {
                    if (!graph.contains(node)) {
                        if (iterationGuard.contains(node)) {
                            throw new IllegalStateException("Cyclic dependency chain found: " + iterationGuard);
                        }
                        iterationGuard.add(node);
                        iterationGuard.remove(node);
                        if (!graph.contains(node)) {
                            // Style span plugins are placed ahead of all others
                            if (StyleSpanPlugin.class.isAssignableFrom(node.getClass())) {
                                graph.add(0, node);
                            } else {
                                graph.add(node);
                            }
                        }
                    }
                }

                MarkdownBuilder nodeBuilder = new MarkdownBuilder(3);
                RenderConfig renderConfig = new RenderConfig();
                renderConfig.e = -1;
                renderConfig.f = -1;
                // Same rounding as above: at density 2.625, 8 dp becomes 21 and 24 dp becomes 63.
                renderConfig.d = (int) (density * 8.0f + 0.5f);
                renderConfig.blockMargin = (int) (density * 24.0f + 0.5f);
                renderConfig.b = (int) (density * 4.0f + 0.5f);
                renderConfig.c = (int) (density * 1.0f + 0.5f);
                renderConfig.e = (int) (1.0f * density + 0.5f);
                renderConfig.f = (int) (density * 4.0f + 0.5f);

                ParserBuilder parserBuilder = new ParserBuilder(0);
                VisitorBuilder visitorBuilder = new VisitorBuilder(0);
                SpanRegistry spanRegistry = new SpanRegistry();

                int pluginCount = graph.size();
                // Each plugin, in graph order, registers with the node builder, the visitor
                // builder and the span registry, so the style plugins placed first register before
                // the list plugin.
                for (int index = 0; index < pluginCount; index++) {
                    MarkdownPlugin plugin = graph.get(index);
                    plugin.configureParser(nodeBuilder);
                    plugin.configureVisitors(visitorBuilder);
                    plugin.configureSpans(spanRegistry);
                }

                // The parser builder gets a copy of the render settings, and the resolver sees the
                // registry's factories only through a read-only map.
                RenderConfig configCopy = new RenderConfig();
                configCopy.blockMargin = renderConfig.blockMargin;
                configCopy.b = renderConfig.b;
                configCopy.c = renderConfig.c;
                configCopy.d = renderConfig.d;
                configCopy.e = renderConfig.e;
                configCopy.f = renderConfig.f;
                ResolverFactory resolverFactory = new ResolverFactory(7, Collections.unmodifiableMap(spanRegistry.factories));

                parserBuilder.renderConfig = configCopy;
                parserBuilder.spanResolver = resolverFactory;
                // Each still-empty factory slot gets a default instance; a slot that is already
                // set is kept.
                if (parserBuilder.g == null) {
                    parserBuilder.g = new NodeFactory(10);
                }

                if (parserBuilder.h == null) {
                    parserBuilder.h = new BlockFactory(2);
                }
                if (parserBuilder.i == null) {
                    parserBuilder.i = new ParagraphFactory(21);
                }
                if (parserBuilder.j == null) {
                    parserBuilder.j = new NodeFactory(20);
                }
                if (parserBuilder.k == null) {
                    parserBuilder.k = new ParagraphFactory(20);
                }
                ParserConfig parserState = new ParserConfig(parserBuilder);
                RenderPipeline pipelineState = new RenderPipeline(visitorBuilder, 14, parserState);
                NodeTree nodeTree = new NodeTree(nodeBuilder);
                List<MarkdownPlugin> unmodifiablePlugins = Collections.unmodifiableList(graph);

                // Holds everything each later bind reuses: the node tree, the render pipeline and
                // the read-only plugin list.
                renderer = new PipelineHolder(nodeTree, pipelineState, unmodifiablePlugins);
            }

            String originalText = message.getText();
            // A null message text renders as empty.
            if (originalText == null) {
                originalText = "";
            }
            PipelineHolder pipeline = renderer;
            List<MarkdownPlugin> plugins = pipeline.plugins;
            for (MarkdownPlugin plugin : plugins) {
                plugin.getClass();
            }
            NodeTree tree = pipeline.tree;
            // A fresh parser is made on every bind, so parsing state never carries over between
            // rows.
            NodeParser nodeParser = new NodeParser(tree.blockTypes, tree.inlineParserFactory, tree.delimiters);

            int length = originalText.length();
            int lineStart = 0;

            // Splits on \n, \r or \r\n and feeds each line without its break: for "a\r\nb" the
            // first pass adds "a" and moves lineStart from 0 to 3, and the second finds no break
            // and adds "b"; a trailing break adds no empty last line, and empty text adds no lines
            // at all.
            while (lineStart < length) {
                int lineEnd = -1;

                // Find next line boundary
                for (int idx = lineStart; idx < length; idx++) {
                    char ch = originalText.charAt(idx);
                    if (ch == '\n' || ch == '\r') {
                        lineEnd = idx;
                        break;
                    }
                }

                if (lineEnd == -1) {
                    // We are on the last line
                    if (originalText.length() > 0) {
                        boolean isNewFragment = (lineStart < originalText.length()) || (lineStart == 0);
                        if (isNewFragment) {
                            nodeParser.addLine(originalText.substring(lineStart));
                        }
                    }
                    break;
                }

                String line = originalText.substring(lineStart, lineEnd);

                nodeParser.addLine(line);

                // Prepare next lineStart, treating "\r\n" as a single break
                lineStart = lineEnd + 1;
                if (lineStart < originalText.length() &&
                        originalText.charAt(lineEnd) == '\r' &&
                        originalText.charAt(lineStart) == '\n') {
                    lineStart = lineEnd + 2;
                }
            }
            // Block parsing runs once all lines are in; the delimiters and link reference
            // definitions it gathers seed the document state used for inline parsing.
            nodeParser.parse(nodeParser.input);
            List delimiters = nodeParser.delimiters;
            LinkedHashMap linkReferenceDefinitions = nodeParser.definitions;
            DocumentState ast = new DocumentState(delimiters, linkReferenceDefinitions, 13, false);
            nodeParser.parser.getClass();
            RenderVisitor renderVisitor = new RenderVisitor(ast);

            // Each block queued for inline content is parsed through the same visitor, in queue
            // order.
            Iterator iterator = nodeParser.pendingInlines.iterator();
            while (iterator.hasNext()) {
                ((NodeVisitor) iterator.next()).parseInlines(renderVisitor);
            }

            // The parsed document's root block is what the renderer walks.
            RenderedDocument rendered = (RenderedDocument) nodeParser.document.block;

            // Any post-processor ends the bind with an unsupported post-processor exception.
            Iterator iterator2 = tree.postProcessors.iterator();
            if (iterator2.hasNext()) {
                throw Errors.unsupportedPostProcessor(iterator2);
            }

            // Plugins get beforeRender() after parsing and before rendering.
            for (MarkdownPlugin plugin : plugins) {
                plugin.beforeRender();
            }
            RenderPipeline renderPipeline = pipeline.pipeline;
            VisitorBuilder visitors = renderPipeline.visitors;
            ParserConfig parserConfig = renderPipeline.config;
            // A new renderer and span collector are made per bind; only the visitor map and parser
            // config come from the cached pipeline, and the map is exposed read-only.
            VisitorBuilder props = new VisitorBuilder(1);
            NodeFactory blockHandler = new NodeFactory(11);
            SpanCollector renderContext = new SpanCollector();
            Map nodeVisitors = Collections.unmodifiableMap(visitors.map);
            MarkdownBuilder markdownRenderer = new MarkdownBuilder(parserConfig, props, renderContext, nodeVisitors, blockHandler);
            markdownRenderer.render(rendered);

            for (MarkdownPlugin plugin : plugins) {
                plugin.getClass();
            }

            // The collector holds plain text plus span ranges; each range is applied to a
            // spannable over that text with its stored start, end and flags.
            SpanCollector collector = markdownRenderer.collector;
            StringBuilder plainText = collector.text;
            SpannableStringBuilder spannableString = new MarkdownSpannable(plainText);
            ArrayDeque<SpanRange> spanRanges = collector.spans;

            for (SpanRange range : spanRanges) {
                spannableString.setSpan(range.span, range.start, range.end, range.flags);
            }

            // If rendering yields nothing for non-empty input, the raw text is shown so the row is
            // not blank.
            if (TextUtils.isEmpty(spannableString) && !TextUtils.isEmpty(originalText)) {
                spannableString = new SpannableStringBuilder(originalText);
            }

            // Plugins see the spannable before it is set, then get afterSetText() once it is on
            // the view.
            for (MarkdownPlugin plugin : plugins) {
                plugin.beforeSetText(textView, spannableString);
            }

            textView.setText(spannableString, TextView.BufferType.SPANNABLE);
            for (MarkdownPlugin plugin : plugins) {
                plugin.afterSetText(textView);
            }

        } else if (textView != null) {
            textView.setText(message.getText());
        }
        if (editInput != null) {
            // In edit mode the text view is hidden and the field is filled with the message, its
            // cursor put at the end and given focus, and a holder action is posted to run 100 ms
            // later.
            if (isEditing) {
                textView.setVisibility(View.GONE);
                editInput.setVisibility(View.VISIBLE);
                // Set initial text to the original message
                editInput.setText(message.getText());
                // Move cursor to the end
                editInput.setSelection(editInput.getText().length());
                // Request focus for the edit field
                editInput.requestFocus();
                editInput.postDelayed(new AnimationEndAction(3, holder), 100);
            } else {
                // Standard message view
                textView.setVisibility(View.VISIBLE);
                editInput.setVisibility(View.GONE);
            }
        }

        // Only the newest row, unless it is the greeting, may replay the slide-in from alpha 0 and
        // 20 px down over 300 ms, and only while the view is currently transparent or offset; a
        // row already at full alpha with no offset is left alone.
        int lastIdx = messages.size() - 1;
        if (position == lastIdx && message.getSender() != Sender.SYSTEM_GREETING) {
            if (itemView.getAlpha() == 0f || itemView.getTranslationY() != 0f) {
                itemView.setAlpha(0f);
                itemView.setTranslationY(20f);
                itemView.animate()
                        .alpha(1f)
                        .translationY(0f)
                        .setDuration(300)
                        .setInterpolator(new AccelerateDecelerateInterpolator())
                        .start();
            }
        } else {
            // Every other row is forced to full alpha and no offset, so a recycled view never
            // keeps a half-finished entrance.
            itemView.setAlpha(1f);
            itemView.setTranslationY(0f);
        }

        // The greeting fades in and grows from 90% over 400 ms, only at position 0 and while
        // greetingAnimated is false; its end action receives this adapter.
        if (message.getSender() == Sender.SYSTEM_GREETING && !greetingAnimated && position == 0) {
            itemView.setAlpha(0f);
            itemView.setScaleX(0.9f);
            itemView.setScaleY(0.9f);
            itemView.animate()
                    .alpha(1f)
                    .scaleX(1f).scaleY(1f)
                    .setDuration(400)
                    .setInterpolator(new AccelerateDecelerateInterpolator())
                    .withEndAction(new AnimationEndAction(4, this))
                    .start();
        }

        // The prefix check is case-sensitive. Any running animator on this holder is cancelled
        // first, so a recycled holder never drives two. The value cycles through 0..3 every
        // second, forever.
        if (message.getSender() == Sender.AI && message.getText().startsWith("Thinking")) {
            ValueAnimator thinkingAnimator = holder.thinkingAnimator;
            if (thinkingAnimator != null && thinkingAnimator.isRunning()) {
                holder.thinkingAnimator.cancel();
            }
            ValueAnimator newAnimator = ValueAnimator.ofInt(0, 3);
            holder.thinkingAnimator = newAnimator;
            newAnimator.setDuration(1000);
            holder.thinkingAnimator.setRepeatCount(ValueAnimator.INFINITE);
            holder.thinkingAnimator.addUpdateListener(new ThinkingFrameListener(0, holder));
            holder.thinkingAnimator.start();
        } else if (message.getSender() == Sender.AI_THINKING) {
            // The three dots are reset to dim and unscaled, cancelling any running animation, then
            // popped in with 0, 200 and 400 ms delays.
            View d1 = holder.dot1;
            View d2 = holder.dot2;
            View d3 = holder.dot3;
            if (d1 != null) {
                d1.animate().cancel();
                d2.animate().cancel();
                d3.animate().cancel();

                d1.setAlpha(0.3f); d1.setScaleX(1f); d1.setScaleY(1f);
                d2.setAlpha(0.3f); d2.setScaleX(1f); d2.setScaleY(1f);
                d3.setAlpha(0.3f); d3.setScaleX(1f); d3.setScaleY(1f);

                popIn(d1, 0);
                popIn(d2, 200);
                popIn(d3, 400);
            }
        } else {
            // Any other row stops a leftover thinking animator, since the holder may have been
            // recycled from a row that started one.
            ValueAnimator thinkingAnimator1 = holder.thinkingAnimator;
            if (thinkingAnimator1 != null && thinkingAnimator1.isRunning()) {
                holder.thinkingAnimator.cancel();
            }
        }

        int idx2 = messages.size() - 1;
        while (idx2 >= 0 && (messages.get(idx2).getSender() != Sender.AI
                || messages.get(idx2).getText().startsWith("Thinking"))) {
            idx2--;
        }

        if (aiActions != null) {
            // Actions show only for AI replies that do not start with "Thinking"; the bar fades in
            // over 300 ms after a 200 ms delay the first time it becomes visible, and otherwise is
            // just made opaque.
            if (message.getSender() == Sender.AI && !message.getText().startsWith("Thinking")) {
                if (aiActions.getVisibility() != View.VISIBLE) {
                    aiActions.setVisibility(View.VISIBLE);
                    aiActions.setAlpha(0f);
                    aiActions.animate().alpha(1f).setStartDelay(200).setDuration(300).start();
                } else {
                    aiActions.setAlpha(1f);
                }

                // Both rating buttons are disabled once the message has been rated; each listener
                // here is built with this adapter, the message and a distinct integer code.
                upButton.setEnabled(!message.hasBeenRated());
                upButton.setOnClickListener(new MessageActionClick(this, message, holder, 3));
                downButton.setEnabled(!message.hasBeenRated());
                downButton.setOnClickListener(new MessageActionClick(this, message, holder, 0));
                moreButton.setEnabled(true);
                moreButton.setOnClickListener(new SecondaryActionClick(this, holder, message, 0));

                if (editButton != null) {
                    editButton.setEnabled(true);
                    editButton.setOnClickListener(new SecondaryActionClick(this, holder, message, 1));
                }
                if (regenButton != null) {
                    regenButton.setEnabled(true);
                    regenButton.setOnClickListener(new ErrorRetryClick(this, message, 1));
                }
                if (shareButton != null) {
                    shareButton.setEnabled(true);
                    shareButton.setOnClickListener(new ErrorRetryClick(this, message, 2));
                }
                if (copyButton != null) {
                    copyButton.setEnabled(true);
                    copyButton.setOnClickListener(new ErrorRetryClick(this, message, 3));
                }
            } else {
                aiActions.setVisibility(View.GONE);
            }
        }

        if (userActions != null && message.getSender() == Sender.USER) {
            if (!isEditing) {
                // Cancel and retry show for the latest user message and for pendingMessage; every
                // other user message hides the bar.
                boolean lastPending = message == pendingMessage;
                if (isLastUserMessage || lastPending) {
                    userActions.setVisibility(View.VISIBLE);
                    if (sendButton != null) {
                        sendButton.setVisibility(View.GONE);
                    }
                    if (cancelButton != null) {
                        cancelButton.setVisibility(View.VISIBLE);
                        cancelButton.setEnabled(true);
                        cancelButton.setOnClickListener(new ErrorRetryClick(this, message, 4));
                    }
                    if (retryButton != null) {
                        retryButton.setVisibility(View.VISIBLE);
                        retryButton.setEnabled(true);
                        retryButton.setOnClickListener(new SecondaryActionClick(this, holder, message, 2));
                    }
                } else {
                    userActions.setVisibility(View.GONE);
                }

                textView.setOnClickListener(new MessageActionClick(this, holder, message, 2));
            } else {
                // In edit mode only the send button shows, enabled only if the field holds text at
                // bind time.
                userActions.setVisibility(View.VISIBLE);
                if (cancelButton != null) {
                    cancelButton.setVisibility(View.GONE);
                }
                if (retryButton != null) {
                    retryButton.setVisibility(View.GONE);
                }
                if (sendButton != null) {
                    sendButton.setVisibility(View.VISIBLE);
                    sendButton.setEnabled(editInput != null && editInput.getText().length() > 0);
                    sendButton.setOnClickListener(new MessageActionClick(this, holder, message, 1));

                    if (editInput != null) {
                        // The previous watcher is removed before a new one is added, so repeated
                        // binds of a recycled holder do not stack watchers on the field.
                        EditTextWatcher prevWatcher = holder.editWatcher;
                        if (prevWatcher != null) {
                            editInput.removeTextChangedListener(prevWatcher);
                        }
                        EditTextWatcher watcher = new EditTextWatcher(0, holder);
                        holder.editWatcher = watcher;
                        editInput.addTextChangedListener(watcher);
                    }
                }
            }
        } else if (userActions != null) {
            userActions.setVisibility(View.GONE);
        }
    }

    /**
     * Grows the view to 140% at full alpha over 400 ms after the given delay, ending with a
     * PopInEndAction that receives this adapter and the view.
     */
    public final void popIn(View view, long delay) {
        view.animate()
                .alpha(1f)
                .scaleX(1.4f).scaleY(1.4f)
                .setDuration(400)
                .setStartDelay(delay)
                .withEndAction(new PopInEndAction(this, view, 0))
                .start();
    }
}
