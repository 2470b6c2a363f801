package android.webkit;

import android.graphics.Path;
import android.graphics.Point;
import android.graphics.Rect;
import android.util.Log;

import com.sec.android.webview.WebView;

import java.util.ArrayList;
import java.util.List;
import java.util.Vector;
import java.util.concurrent.LinkedBlockingQueue;

/**
 * Stand-in for the vendor web engine's WebViewCore: the proxy through which the web view and
 * HtmlComposerView send editing commands and requests (composer-gaps.md 2.10 to 2.12, section
 * 3) to the engine's own thread. A plain stand-in, no renderer: one daemon thread,
 * "WebViewCoreThread", takes every message of every view in order and answers every request
 * that a caller waits on, so no waiter is left blocked.
 *
 * Each core keeps its page: the markup before and after the body, the body's open tag, the
 * body's content as a list of nodes (text characters and tags; a br tag is a line break in the
 * text, an img tag takes one place as U+FFFC), a caret or selection and a composing range, all
 * as offsets into the body's plain text. InsertText and InsertHTML (execEditorCommand, or
 * message 536 with its composing flag) insert at the caret, replacing a selection (536 replaces
 * the composing range while there is one). Delete, DeleteForward, 508 and 511 remove the
 * selection or characters next to the caret. SelectAll selects everything;
 * MoveToBeginningOfDocument and MoveToEndOfDocument move the caret there. Copy and Cut put the
 * selection's markup on the view's WebClipboard (the engine's pasteboard) as HTML, and Cut then
 * deletes it; Paste inserts the clipboard's getHTML() as InsertHTML does. 510 sets the
 * selection, 533 saves it and 532 restores it, 539 sets and 537 clears the composing range, and
 * 519 turns editing on (1) or off (0): while it is off, no command or message changes the page.
 * 509, 512, 513, 514, 518 and 530 answer from that state. Every other command and message
 * (formatting, lists, undo and redo, other moves, 538's selection for the input method) is
 * logged and answered with the default that its caller already set; there is no history, so
 * canUndo and canRedo stay false.
 */
public final class WebViewCore {

    static final String LOGTAG = "WebViewCore";

    /** Request and reply of message 536, and the monitor its sender waits on. */
    public static class EditableParams {
        public String content;
        public int newCursorPosition;
        public boolean composing;
        public Vector<?> spanData;
        public int startOffset;
        public int endOffset;
    }

    /** Describes the selected image; granularity 8 means an image selection. */
    public static class ImageSelectionCopiedData {
        public int mGranularity;
        public Rect imageRect;
        public Path outLinePath;
        public Path handlesPath;
    }

    // The stand-in's own requests, besides the message codes the composer sends.
    private static final int LOAD_DATA = -1;
    private static final int EXEC_COMMAND = -2;
    private static final int SELECTED_TEXT = -3;
    private static final int CARET = -4;

    private static final class Request {
        final WebViewCore core;
        final int what;
        final int arg1;
        final int arg2;
        final Object obj;

        Request(WebViewCore core, int what, int arg1, int arg2, Object obj) {
            this.core = core;
            this.what = what;
            this.arg1 = arg1;
            this.arg2 = arg2;
            this.obj = obj;
        }
    }

    /** A stand-in request's answer, and its monitor. */
    private static final class Answer {
        Object value;
        boolean done;
    }

    /** A text character, or a tag (a br tag stands for a line break in the text). */
    private static final class Node {
        final String tag;
        final char ch;

        Node(String tag) {
            this.tag = tag;
            this.ch = 0;
        }

        Node(char ch) {
            this.tag = null;
            this.ch = ch;
        }

        boolean isBreak() {
            return tag != null && tag.regionMatches(true, 0, "<br", 0, 3)
                    && (tag.length() == 3 || !Character.isLetter(tag.charAt(3)));
        }

        boolean isImage() {
            return tag != null && tag.regionMatches(true, 0, "<img", 0, 4)
                    && (tag.length() == 4 || !Character.isLetter(tag.charAt(4)));
        }

        boolean isText() {
            return tag == null || isBreak() || isImage();
        }
    }

    private static final LinkedBlockingQueue<Request> sQueue = new LinkedBlockingQueue<Request>();

    static {
        // The platform's WebViewCore runs this thread as a Looper whose Handler passes messages
        // into native WebKit. Here a plain loop takes requests from one static blocking queue
        // shared by every core, so all views' messages run strictly in order. The finally block
        // wakes the waiter on the request's object even when handling threw.
        Thread thread = new Thread(new Runnable() {
            @Override
            public void run() {
                while (true) {
                    Request request;
                    try {
                        request = sQueue.take();
                    } catch (InterruptedException e) {
                        continue;
                    }
                    try {
                        request.core.handle(request);
                    } catch (RuntimeException e) {
                        Log.e(LOGTAG, "message " + request.what + " failed", e);
                    } finally {
                        reply(request.obj);
                    }
                }
            }
        }, "WebViewCoreThread");
        thread.setDaemon(true);
        thread.start();
    }

    private final WebClipboard mClipboard;

    // The page; touched on the core thread only.
    private String mPageHead = "";
    private String mBodyOpen = "<body>";
    private String mPageTail = "";
    private final ArrayList<Node> mNodes = new ArrayList<Node>();
    private int mSelStart = 0;
    private int mSelEnd = 0;
    private int mCompStart = -1;
    private int mCompEnd = -1;
    private int mSavedStart = -1;
    private int mSavedEnd = -1;
    private boolean mEditable = true;

    public WebViewCore(WebClipboard clipboard) {
        mClipboard = clipboard;
    }

    public void sendMessage(int what) {
        sQueue.add(new Request(this, what, 0, 0, null));
    }

    public void sendMessage(int what, int arg1) {
        sQueue.add(new Request(this, what, arg1, 0, null));
    }

    public void sendMessage(int what, int arg1, int arg2) {
        sQueue.add(new Request(this, what, arg1, arg2, null));
    }

    public void sendMessage(int what, Object obj) {
        sQueue.add(new Request(this, what, 0, 0, obj));
    }

    /** The loaded page, as the web view hands it over. */
    public void loadData(String data) {
        sendMessage(LOAD_DATA, data);
    }

    public void execEditorCommand(String command, String argument) {
        sendMessage(EXEC_COMMAND, new String[] {command, argument});
    }

    /** The selected text ("" for a caret), read on the core thread. */
    public String getSelectedText() {
        return (String) ask(SELECTED_TEXT, "");
    }

    /** The caret's line and column in the plain text, read on the core thread. */
    public int[] getCaretLineAndColumn() {
        return (int[]) ask(CARET, new int[2]);
    }

    private Object ask(int what, Object fallback) {
        Answer answer = new Answer();
        answer.value = fallback;
        synchronized (answer) {
            sendMessage(what, answer);
            try {
                while (!answer.done) {
                    answer.wait();
                }
            } catch (InterruptedException e) {
                Log.e(LOGTAG, "interrupted while waiting for message " + what);
            }
            return answer.value;
        }
    }

    private static void reply(Object obj) {
        if (obj instanceof Answer) {
            synchronized (obj) {
                ((Answer) obj).done = true;
                obj.notifyAll();
            }
        } else if (obj instanceof ResultTransport || obj instanceof Point
                || obj instanceof EditableParams) {
            synchronized (obj) {
                obj.notifyAll();
            }
        }
    }

    @SuppressWarnings("unchecked")
    private void handle(Request r) {
        if (!mEditable && changesPage(r)) {
            Log.d(LOGTAG, "message " + r.what + " refused: editing is off");
            return;
        }
        switch (r.what) {
            case LOAD_DATA:
                load((String) r.obj);
                break;
            case EXEC_COMMAND: {
                String[] command = (String[]) r.obj;
                exec(command[0], command[1]);
                break;
            }
            case SELECTED_TEXT:
                ((Answer) r.obj).value = text().substring(mSelStart, mSelEnd);
                break;
            case CARET: {
                String before = text().substring(0, mSelEnd);
                int lineStart = before.lastIndexOf('\n') + 1;
                int lines = 0;
                for (int i = 0; i < lineStart; i++) {
                    if (before.charAt(i) == '\n') {
                        lines++;
                    }
                }
                ((Answer) r.obj).value = new int[] {lines, before.length() - lineStart};
                break;
            }
            case 508:
                // Characters before the caret, or the selection, are deleted.
                if (mSelStart == mSelEnd) {
                    delete(Math.max(0, mSelStart - r.arg1), mSelStart);
                } else {
                    delete(mSelStart, mSelEnd);
                }
                break;
            case 509: {
                ResultTransport<Object, String> res = (ResultTransport<Object, String>) r.obj;
                Object[] param = (Object[]) res.getParam();
                int max = ((Integer) param[0]).intValue();
                String text = text();
                if (param[1] == WebView.CursorDirection.BACKWARD) {
                    res.setResult(text.substring(Math.max(0, mSelStart - max), mSelStart));
                } else {
                    res.setResult(text.substring(mSelEnd, Math.min(text.length(), mSelEnd + max)));
                }
                break;
            }
            case 510: {
                Point p = (Point) r.obj;
                setSelection(p.x, p.y);
                break;
            }
            case 511: {
                int length = text().length();
                int start = mSelStart;
                int end = mSelEnd;
                delete(end, Math.min(length, end + r.arg2));
                int left = Math.max(0, start - r.arg1);
                delete(left, start);
                setSelection(left, left + end - start);
                break;
            }
            case 512:
                ((ResultTransport<Object, String>) r.obj).setResult(bodyHTML());
                break;
            case 513:
                ((ResultTransport<Object, Point>) r.obj).setResult(new Point(mSelStart, mSelEnd));
                break;
            case 514:
                ((ResultTransport<Object, String>) r.obj).setResult(text());
                break;
            case 518: {
                WebHTMLMarkupData data = new WebHTMLMarkupData();
                data.setHTMLFragment(mPageHead + bodyHTML() + mPageTail);
                ((ResultTransport<Object, WebHTMLMarkupData>) r.obj).setResult(data);
                break;
            }
            case 530: {
                boolean empty = true;
                for (Node n : mNodes) {
                    if (n.isText() || n.tag.regionMatches(true, 0, "<img", 0, 4)) {
                        empty = false;
                    }
                }
                ((ResultTransport<Object, Boolean>) r.obj).setResult(Boolean.valueOf(empty));
                break;
            }
            case 536:
                insertEditable((EditableParams) r.obj);
                break;
            case 537:
                mCompStart = -1;
                mCompEnd = -1;
                break;
            case 519:
                mEditable = r.arg1 != 0;
                break;
            case 532:
                if (mSavedStart != -1) {
                    setSelection(mSavedStart, mSavedEnd);
                }
                break;
            case 533:
                mSavedStart = mSelStart;
                mSavedEnd = mSelEnd;
                break;
            case 539: {
                Point p = (Point) r.obj;
                int length = text().length();
                mCompStart = clamp(Math.min(p.x, p.y), length);
                mCompEnd = clamp(Math.max(p.x, p.y), length);
                if (mCompStart == mCompEnd) {
                    mCompStart = -1;
                    mCompEnd = -1;
                }
                break;
            }
            default:
                Log.d(LOGTAG, "message " + r.what + " (" + r.arg1 + ", " + r.arg2 + ", " + r.obj
                        + ") is not kept by the stand-in");
                break;
        }
    }

    private void exec(String command, String argument) {
        if ("InsertText".equals(command)) {
            int start = mSelStart;
            int inserted = replace(mSelStart, mSelEnd, textNodes(argument));
            mSelStart = mSelEnd = start + inserted;
        } else if ("InsertHTML".equals(command)) {
            insertHTML(argument);
        } else if ("Paste".equals(command)) {
            String html = mClipboard.getHTML();
            if (!html.isEmpty()) {
                insertHTML(html);
            }
        } else if ("Copy".equals(command) || "Cut".equals(command)) {
            if (mSelStart < mSelEnd) {
                mClipboard.setDataToClipboard("HTML",
                        markup(nodeIndexAt(mSelStart), nodeIndexAfterText(mSelEnd), true));
                if ("Cut".equals(command)) {
                    delete(mSelStart, mSelEnd);
                }
            }
        } else if ("MoveToBeginningOfDocument".equals(command)) {
            mSelStart = mSelEnd = 0;
        } else if ("MoveToEndOfDocument".equals(command)) {
            mSelStart = mSelEnd = text().length();
        } else if ("Delete".equals(command)) {
            delete(mSelStart == mSelEnd ? Math.max(0, mSelStart - 1) : mSelStart, mSelEnd);
        } else if ("DeleteForward".equals(command)) {
            delete(mSelStart, mSelStart == mSelEnd
                    ? Math.min(text().length(), mSelEnd + 1) : mSelEnd);
        } else if ("SelectAll".equals(command)) {
            mSelStart = 0;
            mSelEnd = text().length();
        } else {
            Log.d(LOGTAG, "command " + command + " (" + argument + ") is not kept by the stand-in");
        }
    }

    /** Whether a request changes the page; none does while editing is off. */
    private static boolean changesPage(Request r) {
        if (r.what == EXEC_COMMAND) {
            String command = ((String[]) r.obj)[0];
            return command.equals("InsertText") || command.equals("InsertHTML")
                    || command.startsWith("Delete") || command.equals("Cut")
                    || command.equals("Paste");
        }
        return r.what == 508 || r.what == 511 || r.what == 536;
    }

    /** Markup goes in at the caret, replacing a selection; the caret stands after it. */
    private void insertHTML(String markup) {
        int start = mSelStart;
        String before = text().substring(0, start);
        boolean lineStart = before.isEmpty() || before.endsWith("\n");
        int inserted = replace(mSelStart, mSelEnd,
                parse(markup, lineStart, before.endsWith(" ")));
        mSelStart = mSelEnd = start + inserted;
    }

    /** Message 536: the input method's text replaces the composing range, else the selection. */
    private void insertEditable(EditableParams params) {
        int start = mCompStart != -1 ? mCompStart : mSelStart;
        int end = mCompStart != -1 ? mCompEnd : mSelEnd;
        mCompStart = -1;
        mCompEnd = -1;
        String content = params.content == null ? "" : params.content;
        int inserted = replace(start, end, textNodes(content));
        if (params.composing && inserted > 0) {
            mCompStart = start;
            mCompEnd = start + inserted;
        }
        int caret = params.newCursorPosition > 0
                ? start + inserted + params.newCursorPosition - 1
                : start + params.newCursorPosition;
        caret = clamp(caret, text().length());
        mSelStart = mSelEnd = caret;
        // Offsets of the inserted text, relative to where it replaced.
        params.startOffset = 0;
        params.endOffset = inserted;
    }

    private void load(String data) {
        if (data == null) {
            data = "";
        }
        java.util.regex.Matcher m =
                java.util.regex.Pattern.compile("(?is)<body\\b[^>]*>").matcher(data);
        String content;
        if (m.find()) {
            mPageHead = data.substring(0, m.start());
            mBodyOpen = m.group();
            content = data.substring(m.end());
            int close = content.toLowerCase().lastIndexOf("</body>");
            mPageTail = close < 0 ? "" : content.substring(close + 7);
            content = close < 0 ? content : content.substring(0, close);
        } else {
            mPageHead = "";
            mBodyOpen = "<body>";
            mPageTail = "";
            content = data;
        }
        mNodes.clear();
        mNodes.addAll(parse(content, true, false));
        // White space at the end of a line does not show.
        for (int i = mNodes.size() - 1; i >= 0; i--) {
            Node n = mNodes.get(i);
            if (n.tag == null && n.ch == ' ' && lineEndsAfter(i)) {
                mNodes.remove(i);
            }
        }
        mSelStart = mSelEnd = 0;
        mCompStart = mCompEnd = -1;
    }

    private void setSelection(int start, int end) {
        int length = text().length();
        mSelStart = clamp(Math.min(start, end), length);
        mSelEnd = clamp(Math.max(start, end), length);
    }

    private static int clamp(int offset, int length) {
        return Math.max(0, Math.min(offset, length));
    }

    /**
     * Only br tags give line breaks here. A page laid out by HTML rules also starts a new line at
     * block elements such as p and div, which add nothing to this text. As a result, offsets and
     * the answers built on them (514, CARET) follow br tags only.
     */
    private String text() {
        StringBuilder sb = new StringBuilder();
        for (Node n : mNodes) {
            if (n.tag == null) {
                sb.append(n.ch);
            } else if (n.isBreak()) {
                sb.append('\n');
            } else if (n.isImage()) {
                sb.append('\uFFFC');
            }
        }
        return sb.toString();
    }

    /** The node index where content goes to sit at text offset k. */
    private int nodeIndexAt(int k) {
        if (k > 0) {
            return nodeIndexAfterText(k);
        }
        for (int i = 0; i < mNodes.size(); i++) {
            if (mNodes.get(i).isText()) {
                return i;
            }
        }
        return mNodes.size();
    }

    /** The index just after the node of text character k - 1. */
    private int nodeIndexAfterText(int k) {
        int count = 0;
        for (int i = 0; i < mNodes.size(); i++) {
            if (mNodes.get(i).isText() && ++count == k) {
                return i + 1;
            }
        }
        return mNodes.size();
    }

    /** Replaces text [start, end) with nodes; answers how many text characters went in. */
    private int replace(int start, int end, List<Node> nodes) {
        delete(start, end);
        int at = nodeIndexAt(start);
        mNodes.addAll(at, nodes);
        int inserted = 0;
        for (Node n : nodes) {
            if (n.isText()) {
                inserted++;
            }
        }
        mCompStart = shift(mCompStart, start, start, inserted);
        mCompEnd = shift(mCompEnd, start, start, inserted);
        return inserted;
    }

    /** Removes text [start, end) and collapses the selection to start. */
    private void delete(int start, int end) {
        int count = 0;
        for (int i = 0; i < mNodes.size(); ) {
            Node n = mNodes.get(i);
            if (n.isText()) {
                if (count >= start && count < end) {
                    mNodes.remove(i);
                    count++;
                    continue;
                }
                count++;
            }
            i++;
        }
        // An element left empty goes with its text.
        for (int i = 0; i + 1 < mNodes.size(); i++) {
            String open = mNodes.get(i).tag;
            String close = mNodes.get(i + 1).tag;
            if (open != null && close != null && close.startsWith("</")
                    && open.length() > close.length() - 2
                    && open.regionMatches(true, 1, close, 2, close.length() - 3)
                    && !Character.isLetterOrDigit(open.charAt(close.length() - 2))) {
                mNodes.remove(i + 1);
                mNodes.remove(i);
                i = Math.max(-1, i - 2);
            }
        }
        if (end > start) {
            mCompStart = shift(mCompStart, start, end, 0);
            mCompEnd = shift(mCompEnd, start, end, 0);
            if (mCompStart >= mCompEnd) {
                mCompStart = mCompEnd = -1;
            }
        }
        mSelStart = mSelEnd = start;
    }

    /** An offset after text [start, end) was replaced by n characters. */
    private static int shift(int offset, int start, int end, int n) {
        if (offset < 0 || offset <= start) {
            return offset;
        }
        return offset >= end ? offset - (end - start) + n : start;
    }

    private static List<Node> textNodes(String text) {
        List<Node> nodes = new ArrayList<Node>();
        if (text != null) {
            for (int i = 0; i < text.length(); i++) {
                char c = text.charAt(i);
                if (c == '\n') {
                    nodes.add(new Node("<br>"));
                } else if (c != '\r') {
                    nodes.add(new Node(c));
                }
            }
        }
        return nodes;
    }

    /** Markup to nodes: tags kept, entities decoded, white space collapsed as a page shows it. */
    private static List<Node> parse(String markup, boolean lineStart, boolean afterSpace) {
        List<Node> nodes = new ArrayList<Node>();
        if (markup == null) {
            return nodes;
        }
        int i = 0;
        int length = markup.length();
        while (i < length) {
            char c = markup.charAt(i);
            if (c == '<' && markup.indexOf('>', i) > 0) {
                boolean comment = markup.startsWith("<!--", i);
                int end = comment ? markup.indexOf("-->", i) : markup.indexOf('>', i);
                end = end < 0 ? length : end + (comment ? 3 : 1);
                Node tag = new Node(markup.substring(i, end));
                nodes.add(tag);
                if (tag.isText()) {
                    lineStart = tag.isBreak();
                    afterSpace = false;
                }
                i = end;
            } else if (c == ' ' || c == '\t' || c == '\n' || c == '\r' || c == '\f') {
                while (i < length && " \t\n\r\f".indexOf(markup.charAt(i)) >= 0) {
                    i++;
                }
                if (!lineStart && !afterSpace) {
                    nodes.add(new Node(' '));
                    afterSpace = true;
                }
            } else {
                char decoded = c;
                int next = i + 1;
                int semi = markup.indexOf(';', i);
                if (c == '&' && semi > i + 1 && semi - i <= 10) {
                    char entity = entity(markup.substring(i + 1, semi));
                    if (entity != 0) {
                        decoded = entity;
                        next = semi + 1;
                    }
                }
                nodes.add(new Node(decoded));
                lineStart = false;
                afterSpace = false;
                i = next;
            }
        }
        return nodes;
    }

    /**
     * Only lt, gt, amp, quot, apos and nbsp, plus numeric references, are decoded. HTML defines
     * many more named entities (copy, eacute and others). Those fall through to parse as a literal
     * & followed by their name.
     */
    private static char entity(String name) {
        try {
            if (name.startsWith("#x") || name.startsWith("#X")) {
                return (char) Integer.parseInt(name.substring(2), 16);
            } else if (name.startsWith("#")) {
                return (char) Integer.parseInt(name.substring(1));
            }
        } catch (NumberFormatException e) {
            return 0;
        }
        switch (name) {
            case "lt": return '<';
            case "gt": return '>';
            case "amp": return '&';
            case "quot": return '"';
            case "apos": return '\'';
            case "nbsp": return '\u00A0';
            default: return 0;
        }
    }

    /** Whether no text character follows node i before the next line break. */
    private boolean lineEndsAfter(int i) {
        for (int j = i + 1; j < mNodes.size(); j++) {
            Node n = mNodes.get(j);
            if (n.isText()) {
                return n.isBreak();
            }
        }
        return true;
    }

    /** The body element: its open tag, the content escaped so a page shows the text, its end. */
    private String bodyHTML() {
        return mBodyOpen + markup(0, mNodes.size(), false) + "</body>";
    }

    /**
     * Nodes [from, to) as markup, text escaped so a page shows it. For a fragment, an end tag
     * whose element opens before from is dropped, and an element left open is closed at the end.
     */
    private String markup(int from, int to, boolean fragment) {
        StringBuilder sb = new StringBuilder();
        ArrayList<String> open = new ArrayList<String>();
        boolean lineStart = true;
        boolean afterSpace = false;
        for (int i = from; i < to; i++) {
            Node n = mNodes.get(i);
            if (n.tag != null) {
                String name = n.tag.replaceFirst("(?s)^</?([\\w-]*).*", "$1").toLowerCase();
                if (fragment && n.tag.startsWith("</")) {
                    if (!open.remove(name)) {
                        continue;
                    }
                } else if (fragment && !n.isText() && !n.tag.startsWith("<!")
                        && !n.tag.endsWith("/>")) {
                    open.add(0, name);
                }
                sb.append(n.tag);
                if (n.isText()) {
                    lineStart = n.isBreak();
                    afterSpace = false;
                }
                continue;
            }
            boolean space = false;
            switch (n.ch) {
                case '&':
                    sb.append("&amp;");
                    break;
                case '<':
                    sb.append("&lt;");
                    break;
                case '>':
                    sb.append("&gt;");
                    break;
                case '\u00A0':
                    sb.append("&nbsp;");
                    break;
                case ' ':
                    if (lineStart || afterSpace || lineEndsAfter(i)) {
                        sb.append("&nbsp;");
                    } else {
                        sb.append(' ');
                        space = true;
                    }
                    break;
                default:
                    sb.append(n.ch);
                    break;
            }
            lineStart = false;
            afterSpace = space;
        }
        for (String name : open) {
            sb.append("</").append(name).append('>');
        }
        return sb.toString();
    }
}
