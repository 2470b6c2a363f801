/*
 * Checks the WebClipboard owned by a ComposerHost's composer view in three areas. It checks how
 * text and HTML clips become markup, and how a bitmap clip becomes an img tag backed by a copy
 * under /sdcard. It also checks how the enterprise policy switches the clipboard off. SDCARD_THERE
 * is read once, when the class loads, so the @After hook removes /sdcard only when it was absent
 * before the tests ran.
 */
package android.webkit;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.graphics.Bitmap;
import android.sec.clipboard.data.list.ClipboardDataBitmap;

import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowContextImpl;

import java.io.File;
import java.io.FileOutputStream;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/** WebClipboard's clip formats and the policy, as the hosted composer's web view owns it. */
@RunWith(RobolectricTestRunner.class)
public class WebClipboardTest {

    static final File SDCARD = new File("/sdcard");
    static final boolean SDCARD_THERE = SDCARD.exists();

    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    @After
    public void removeSdcard() {
        if (!SDCARD_THERE) {
            SDCARD.delete(); // only if the test made it and left it empty
        }
    }

    @Test
    public void textIsEscapedForHtmlAndHtmlIsKeptNewestFirst() {
        WebClipboard clipboard = new ComposerHost().view.getWebClipboard();
        assertFalse(clipboard.hasData());
        clipboard.setDataToClipboard("TEXT", "a<b> &\n  c");
        assertEquals("a<b> &\n  c", clipboard.getText());
        // "<", ">" and "&" become entities, and the newline becomes <br>. Of the two spaces after
        // it, the first becomes &nbsp;, so both spaces still show in HTML, which collapses runs of
        // whitespace.
        assertEquals("a&lt;b&gt; &amp;<br>&nbsp; c", clipboard.getHTML());
        assertEquals("a&lt;b&gt; &amp;<br>&nbsp; c", clipboard.getHTMLForCheckingSize());

        // An HTML clip changes what getHTML returns but not getText, which still yields the older
        // text clip.
        clipboard.setDataToClipboard("HTML", "<i>x</i>");
        assertEquals("<i>x</i>", clipboard.getHTML());
        assertEquals("<i>x</i>", clipboard.getHTMLForCheckingSize());
        assertEquals("a<b> &\n  c", clipboard.getText());
        assertTrue(clipboard.hasData());
    }

    @Test
    public void aBitmapBecomesAnImgOfTheViewWidthCopiedToTheTempDirectory() throws Exception {
        ComposerHost h = new ComposerHost();
        File png = tmp.newFile("shot one.png");
        try (FileOutputStream out = new FileOutputStream(png)) {
            Bitmap.createBitmap(40, 20, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        ClipboardDataBitmap clip = new ClipboardDataBitmap();
        clip.SetBitmapPath(png.getPath());
        h.clipboard.setData(h.activity, clip);
        // The 40x20 bitmap is scaled to this width with its aspect ratio kept, so 20 wide gives 10
        // high.
        h.view.setWidthForCopiedImage(20);

        String html = h.view.getWebClipboard().getHTML();
        // The copy lands in /sdcard/EmailTempImage under a numeric prefix, with the space in the
        // file name turned into an underscore. Its equal length shows the bytes were copied
        // unchanged.
        Matcher m = Pattern.compile("<img src=file://(/sdcard/EmailTempImage/\\d+shot_one\\.png) width=20 height=10 />")
                .matcher(html);
        assertTrue(html, m.matches());
        assertEquals(png.length(), new File(m.group(1)).length());
        // The size-checking form is the same tag without width and height.
        assertTrue(h.view.getWebClipboard().getHTMLForCheckingSize()
                .matches("<img src=file:///sdcard/EmailTempImage/\\d+shot_one\\.png />"));

        h.view.cleanTempResources();
        // Cleaning up removes the whole temporary directory, not only this copy.
        assertFalse(new File(WebClipboard.tempDirectory).exists());
    }

    @Test
    public void thePolicyRefusesTheClipboard() {
        ComposerHost h = new ComposerHost();
        h.policy.getRestrictionPolicy().setClipboardAllowed(false);
        WebClipboard clipboard = h.view.getWebClipboard();
        clipboard.setDataToClipboard("TEXT", "x");
        clipboard.setDataToClipboard("HTML", "<b>x</b>");
        // With the clipboard disallowed, both writes are dropped: nothing is stored, getText is
        // null and getHTML is empty.
        assertFalse(clipboard.hasData());
        assertNull(clipboard.getText());
        assertEquals("", clipboard.getHTML());

        // Without a policy service the clipboard is allowed.
        Shadow.<ShadowContextImpl>extract(h.activity.getBaseContext()).setSystemService("enterprise_policy", null);
        clipboard = new HtmlComposerView(h.activity).getWebClipboard();
        clipboard.setDataToClipboard("TEXT", "x");
        assertEquals("x", clipboard.getText());
    }
}
