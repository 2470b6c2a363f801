/*
 * Bridges web content and a device clipboard service reached as the "clipboardEx" system service.
 * It copies text or HTML into that service when the enterprise restriction policy allows it, and
 * reads items back as HTML strings: plain text is escaped, and bitmaps become img tags that point
 * at copies kept in a temporary directory. Items picked in the clipboard UI arrive through a
 * binder stub and are posted onto mHandler. From there pasteClipBoardData converts them and hands
 * them to mPasteListener. The handler is bound to the constructing thread's looper, so
 * initWebClipboard runs the native init on that thread. Temporary images pile up under
 * tempDirectory until deleteTempDirectory removes them.
 */
package android.webkit;

import android.app.enterprise.EnterpriseDeviceManager;
import android.app.enterprise.RestrictionPolicy;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.sec.clipboard.ClipboardExManager;
import android.sec.clipboard.IClipboardDataPasteEvent;
import android.sec.clipboard.data.ClipboardData;
import android.sec.clipboard.data.list.ClipboardDataBitmap;
import android.sec.clipboard.data.list.ClipboardDataHTMLFragment;
import android.sec.clipboard.data.list.ClipboardDataText;
import android.util.Log;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.Random;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class WebClipboard {

    /**
     * Holds cloned or re-encoded images; getCloneFilePath and the bitmap saver create it on
     * demand, and deleteTempDirectory removes it with everything inside.
     */
    final static String tempDirectory = "/sdcard/EmailTempImage/";

    /**
     * The only message code mHandler acts on; other codes are ignored.
     */
    static final int INIT = 1;

    private ClipboardExManager mClipboardEx;
    private Context mContext;
    private Handler mHandler;

    /**
     * Both stay null when the enterprise policy service is absent, and setDataToClipboard then
     * treats copying as allowed.
     */
    private EnterpriseDeviceManager edm;
    private RestrictionPolicy mRestrictionPolicy;

    /**
     * Callback passed to the clipboard UI; its events come back into pasteClipBoardData through
     * mHandler.
     */
    protected IClipboardDataPasteEventImpl mPasteEvent = null;

    /**
     * Receives every converted paste, so it must be set through setPasteListener before the UI can
     * deliver an item.
     */
    OnPasteFromSelectionUIListener mPasteListener = null;
	
	/**
	 * Target width for pasted images in makeHtmlFragmentForInsertedImage; 0 means the img tag gets
	 * no size attributes.
	 */
	private int mViewWidth = 0;

    /**
     * The handler is created here because the paste callback posts to mHandler and
     * initWebClipboard sends to it.
     */
    public WebClipboard (Context context) {
        mClipboardEx = (ClipboardExManager)context.getSystemService("clipboardEx");

        edm = (EnterpriseDeviceManager) context.getSystemService("enterprise_policy");

        if(edm != null) {
            mRestrictionPolicy = edm.getRestrictionPolicy();
        }
        Log.i("webclipboard", "clipservice: " + mClipboardEx);
        mContext = context;
        mPasteEvent = new IClipboardDataPasteEventImpl();
        createHandler();

    }

    public void initWebClipboard() {
        // Sends a message instead of calling the native init directly, so the init runs on the
        // handler's thread.
        mHandler.sendMessage(mHandler.obtainMessage(INIT));
    }

    /**
     * Synchronized with a null check, so repeated calls keep the first handler and the thread it
     * is bound to.
     */
    public synchronized void createHandler()
    {
        if (mHandler == null)
        {
            mHandler = new Handler()
            {
                @Override
                public void handleMessage(Message msg)
                {
                    switch (msg.what)
                    {
                        case INIT:
                            nativeInitPasteboardJni();
                            break;
                        default:
                            break;
                    }
                }
            };
        }
    }

    private native void nativeInitPasteboardJni();

    /**
     * Deletes files and recurses into subdirectories before deleting the directory itself, because
     * a directory that still has entries cannot be deleted.
     */
    private void deleteDirectory(File currentDirectory) {
        System.out.println ("deleteDirectory " + currentDirectory.toString());
        if(currentDirectory.exists()) {
            File[] listOfFiles = currentDirectory.listFiles();
            for(int i = 0; i < listOfFiles.length; i++) {
                if(listOfFiles[i].isDirectory()) {
                    deleteDirectory(listOfFiles[i]);
                }
                else {
                    listOfFiles[i].delete();
                }
            }
        }
        // Reached even when the directory does not exist; delete then just returns false.
        currentDirectory.delete();
    }

    public void deleteTempDirectory() {
        System.out.println ("deleteTempDirectory");
        final File tempDir = new File(tempDirectory);
        deleteDirectory(tempDir);
    }

    private String giveFileUrl(String absoluteFilePath) {
        System.out.println ("giveFileUrl ent ");
        File file = new File(absoluteFilePath);
        return Uri.fromFile(file).toString();
    }
    //Save picture temporary
    private String saveBitampTemporary(String imageFilePath) {
        // Copies the file one byte at a time to a fresh clone path in the temp directory and
        // returns its file URI, or null on any I/O error.
        try {
            System.out.println ("saveBitampTemporary String ent ");
            System.out.println ("saveBitmapTemporary imageFilePath: " + imageFilePath);
            String tmpFilePath = getCloneFilePath(imageFilePath);
            System.out.println ("saveBitampTemporary String tmpFilePath " + tmpFilePath);
            File inputFile = new File(imageFilePath);
            File outputFile = new File(tmpFilePath);
            if(outputFile.exists()) {
                outputFile.delete();
            }

            FileInputStream in = new FileInputStream(inputFile);

            FileOutputStream out = new FileOutputStream(outputFile);
            int c;
            while( (c = in.read()) != -1) {
                out.write(c);
            }
            in.close();
            out.close();
            return Uri.fromFile(outputFile).toString();
        }
        catch (IOException e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * Writes the bitmap as a quality-100 JPEG named file_temp_N.jpg with N from 0 to 499. A
     * repeated N overwrites the earlier file, which is deleted first.
     */
    private String saveBitampTemporary(Bitmap bitmapForSave) {
        System.out.println ("saveBitampTemporary ent ");
        final File tempDir = new File(tempDirectory);
        tempDir.mkdirs();
        int randNumber = new Random().nextInt(500);
        String filePath = tempDirectory + "file_temp_" + randNumber + ".jpg";
        System.out.println ("saveBitampTemporary filePath " + filePath);
        FileOutputStream out;
        File file = new File(filePath);
        if(file.exists()) {
            file.delete();
        }
        try {
            out = new FileOutputStream(filePath);
            bitmapForSave.compress(Bitmap.CompressFormat.JPEG, 100, out);
        } catch (FileNotFoundException e) {
            e.printStackTrace();
            return null;
        }

        // The URI is built from the path whatever compress returned, so a failed encode still
        // yields a URL.
        final String fileURL = Uri.fromFile(file).toString();
        System.out.println ("saveBitampTemporary fileUrl " + fileURL);

        if (out != null) {
            try {
                out.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }

        return fileURL;
    }

    /**
     * Only builds a path and never creates the file. Spaces become underscores, and the name gets
     * a System.nanoTime prefix when the source exists. For example, an existing "/sdcard/My
     * pic.png" maps to "/sdcard/EmailTempImage/<nanos>My_pic.png". Null input gives null, and any
     * other input creates the temp directory as a side effect.
     */
    public String getCloneFilePath(String absoluteFilePath) {
        System.out.println ("getCloneFilePath filePath" + absoluteFilePath);
        String filePath;
        String fileName;
        if(absoluteFilePath == null) {
            return null;
        }
        File tempDir = new File(tempDirectory);
        tempDir.mkdirs();

        File fileOriginally = new File(absoluteFilePath);
        fileName = fileOriginally.getName();
        if (null != fileName){
            fileName = fileName.replace(" ", "_") ;
        }
        // A source that does not exist gets no prefix, so two such names map to the same clone
        // path.
        if (fileOriginally.exists()) {
            fileName = System.nanoTime() + fileName;
        }
        filePath = tempDirectory + fileName;
        System.out.println ("getCloneFilePath String filePath " + filePath);
        return filePath;
    }

    void setPasteListener(OnPasteFromSelectionUIListener listener) {
        mPasteListener = listener;
    }

    /**
     * True if the clipboard holds any of the three formats the readers below handle: 4 (HTML
     * fragment), 2 (text) or 3 (bitmap).
     */
    public boolean hasData() {
        return ((mClipboardEx.hasData(mContext, 4) ||
                mClipboardEx.hasData(mContext, 2) ||
                mClipboardEx.hasData(mContext, 3)));
    }

    public boolean isShowing() {
        return mClipboardEx.isShowing();
    }

    /**
     * Only "TEXT" and "HTML" are stored and any other format is ignored. Exceptions from the
     * clipboard service are logged and swallowed, so the caller never learns whether the copy
     * happened.
     */
    public void setDataToClipboard(String format, String data)
    {
        System.out.println (" setDataToClipboard " + format);
        // Without a device policy service nothing restricts the clipboard.
        if(mRestrictionPolicy == null || mRestrictionPolicy.isClipboardAllowed(true))
        {
            try{
                if(format.equals("TEXT"))
                {
                    setText(data);
                }
                else if(format.equals("HTML"))
                {
                    setHTML(data);
                }
            }catch (Exception e)
            {
                Log.v("ClipboardEx", "setDataToClipboard: Exception" + e.getMessage());
            }
        }
    }

    public String getText()
    {
        // Returns the text of a format-2 item, or null if there is none or it has no text.
        ClipboardDataText textData =(ClipboardDataText)mClipboardEx.getData(mContext, 2);
        if (textData != null)
        {
            if (textData.GetText() != null)
            {
                Log.v("ClipboardEx", "getText:" + textData.GetText());
                return textData.GetText().toString();
            }
        }
        return null;
    }

    public void setText(String charSeq)
    {
        ClipboardDataText textData = new ClipboardDataText();
        textData.SetText(charSeq);
        mClipboardEx.setData(mContext, textData);
        Log.v("ClipboardEx", "setText:" + textData);
    }


    /**
     * Asks for format 1 and then switches on the format the item actually has. HTML is returned as
     * is, and text is escaped through escapeCharacterToDisplay. A bitmap is copied into the temp
     * directory and wrapped in an img tag sized by mViewWidth. No data or any other format gives
     * "".
     */
    public String getHTML() {
        String data_str = "";
        Log.v("WebClipboard", "getHTML enter");
        ClipboardData data= mClipboardEx.getData(mContext, 1);
        int dataFormat = -1;
        if(data != null)
            dataFormat =  data.GetFomat();

        if( dataFormat == 4) {
            ClipboardDataHTMLFragment htmlData = (ClipboardDataHTMLFragment) data;
            data_str = htmlData.GetHTMLFragment().toString();
        } else if ( dataFormat == 2 ) {
            Log.v("WebClipboard", "getHTML FORMAT_TEXT_ID");
            ClipboardDataText textData = (ClipboardDataText) data;
            String tmp_data_str = textData.GetText() != null ? textData.GetText().toString() : null;
            if (tmp_data_str != null) {
                data_str = escapeCharacterToDisplay(tmp_data_str);
            } else {
                data_str = "";
            }
            Log.v("WebClipboard", "getHTML FORMAT_TEXT_ID" + data_str);
        } else if( dataFormat == 3) {
            System.out.println ("pasteClipBoardData FORMAT_BITMAP_ID ");
            ClipboardDataBitmap imageData = (ClipboardDataBitmap) data;
            String fileUrl = giveFileUrl(imageData.GetBitmapPath());
            System.out.println ("pasteClipBoardData fileUrl " + fileUrl);
            System.out.println ("pasteClipBoardData paste fileUrl " + fileUrl);
            data_str = makeHtmlFragmentForInsertedImage(fileUrl);
        } else {
            return "";
        }
        Log.v("ClipboardEx", "getHTML:" + data_str);
        return data_str;
	} 
	/**
	 * Matches getHTML for HTML and text. For a bitmap it only computes a clone path and builds an
	 * img tag without size attributes, so no image is copied. Because of the nanoTime prefix, that
	 * path generally differs from the one a later getHTML call writes.
	 */
	public String getHTMLForCheckingSize() {
        String data_str;
        ClipboardData data= mClipboardEx.getData(mContext, 1);
        int dataFormat = -1;
        if(data != null) {
            dataFormat =  data.GetFomat();
        }
        if( dataFormat == 4) {
            ClipboardDataHTMLFragment htmlData = (ClipboardDataHTMLFragment) data;
            data_str = htmlData.GetHTMLFragment().toString();
        } else if ( dataFormat == 2 ) {
            Log.v("WebClipboard", "getHTMLForCheckingSize FORMAT_TEXT_ID");
            ClipboardDataText textData = (ClipboardDataText) data;
            String tmp_data_str = textData.GetText() != null ? textData.GetText().toString() : null;
            if (tmp_data_str != null) {
                data_str = escapeCharacterToDisplay(tmp_data_str);
            } else {
                data_str = "";
            }
            Log.v("WebClipboard", "getHTMLForCheckingSize FORMAT_TEXT_ID" + data_str);
        } else if( dataFormat == 3) {
            System.out.println ("getHTML bitmap ");
            ClipboardDataBitmap imageData = (ClipboardDataBitmap) data;
            String filePath = getCloneFilePath(imageData.GetBitmapPath());
            File file = new File(filePath);
            String fileUrl = Uri.fromFile(file).toString();
            data_str = "<img src=" + fileUrl + " />";
            System.out.println ("getHTML bitmap = " + data_str);
        } else {
            return "";
        }

        Log.v("ClipboardEx", "getHTML:" + data_str);
        return data_str;
    }
 
 public void setHTML(String charSeq)
    {
        ClipboardDataHTMLFragment htmlData = new ClipboardDataHTMLFragment();
        htmlData.SetHTMLFragment(charSeq);
        mClipboardEx.setData(mContext, htmlData);
        Log.v("ClipboardEx", "setHTML:" + htmlData);
    }

    /**
     * Matches one of <, > or &; a run of two or more spaces; or a line break with an optional
     * preceding carriage return.
     */
    private static final Pattern PLAIN_TEXT_TO_ESCAPE = Pattern.compile("[<>&]| {2,}|\r?\n");

    /**
     * Copies the text between matches unchanged and replaces each match. For example, "a
     * b<c\r\nd" becomes "a&nbsp; b&lt;c<br>d". Text with no match is returned as the same string.
     */
    private String escapeCharacterToDisplay(String text) {
        Matcher m = PLAIN_TEXT_TO_ESCAPE.matcher(text);

        if(m.find()) {
            StringBuilder out = new StringBuilder();

            int k = 0;
            do {
                int i = m.start();
                out.append(text.substring(k, i));
                k = m.end();
                switch (text.codePointAt(i)) {
                    // A run of n spaces becomes n-1 "&nbsp;" plus one ordinary space, e.g. 3
                    // spaces give "&nbsp;&nbsp; ", so HTML keeps the visible width. Single spaces
                    // never match and stay as they are.
                    case 0x20: {
                        int j = k - i;
                        for (int h = 1; h < j; h++) {
                            out.append("&nbsp;");
                        }
                        out.append(' ');
                        break;
                    }

                    // "\r\n" is matched as one unit starting at 0x0D, and a lone "\n" starts at
                    // 0x0A; either way a single <br> is written. A lone "\r" is not matched.
                    case 0x0D:
                    case 0x0A: {
                        out.append("<br>");
                        break;
                    }

                    case 0x3C: {
                        out.append("&lt;");
                        break;
                    }

                    case 0x3E: {
                        out.append("&gt;");
                        break;
                    }

                    case 0x26: {
                        out.append("&amp;");
                        break;
                    }

                    default:
                        break;
                }
                // After the last match, the loop exits and the tail after index k is appended.
                if (!m.find()) {
                    break;
                }
            } while (true);
            out.append(text.substring(k));
            text = out.toString();
            out.delete(0, out.length());
        }
        return text;
    }

    public void dismissClipboardUI() {
        // dismiss dialog if created
        mClipboardEx.dismissUIDataDialog();
    }

    public void launchClipboardUI() {
        // Opens the clipboard UI for format 4 with mPasteEvent as its callback; the chosen item
        // comes back asynchronously through onClipboardDataPaste.
        mClipboardEx.getData(mContext, 4, mPasteEvent);
    }

    public void updateClipboardUI() {
        // Refreshes the open UI using the same callback.
        mClipboardEx.updateData(4, mPasteEvent);
    }

    /**
     * Runs on the handler thread, posted by the paste callback. HTML is passed on as is and text
     * is escaped. A bitmap is passed as a bare file URL of the stored image, not an img tag as in
     * getHTML. The listener also gets the format code so it can tell a URL from markup. Text with
     * no content, or any other format, leads to no listener call.
     */
    private void pasteClipBoardData(ClipboardData data) {

        System.out.println ("pasteClipBoardData");
        String paste = null;
        int dataFormat = data.GetFomat();
        if (dataFormat == 4 /*FORMAT_HTML*/) {
            ClipboardDataHTMLFragment htmlData = (ClipboardDataHTMLFragment) data;
            paste = htmlData.GetHTMLFragment().toString();
        } else if(dataFormat == 2 /*FORMAT_TEXT*/) {
            Log.v("WebClipboard", "pasteClipBoardData FORMAT_TEXT_ID");
            ClipboardDataText textData = (ClipboardDataText) data;
            String tmp_data_str = textData.GetText() != null ? textData.GetText().toString() : null;
            if (tmp_data_str != null) {
                paste = escapeCharacterToDisplay(tmp_data_str);
            } else {
                paste = null;
            }
            Log.v("WebClipboard", "pasteClipBoardData FORMAT_TEXT_ID" + paste);
        } else if(dataFormat == 3 /*FORMAT_BITMAP*/) {
            System.out.println ("pasteClipBoardData FORMAT_BITMAP_ID ");
            ClipboardDataBitmap imageData = (ClipboardDataBitmap) data;
            String fileUrl = giveFileUrl(imageData.GetBitmapPath());
            System.out.println ("pasteClipBoardData fileUrl " + fileUrl);
            paste = fileUrl;
            System.out.println ("pasteClipBoardData paste fileUrl " + paste);
        }
        if( paste != null) {
            System.out.println ("pasteClipBoardData paste not NULL" + paste);
            mPasteListener.onPaste(paste, dataFormat);
        }
    }
    /**
     * Takes a file URL, clones the image into the temp directory and returns an img tag for the
     * clone, or "" on null input or any failure. Files of 1 MiB or more are decoded and re-encoded
     * at quality 100 as JPEG or PNG, chosen by the path; smaller files are copied byte for byte.
     */
    private String makeHtmlFragmentForInsertedImage(String htmlFragment) {
        Log.v("WebClipboard", "makeHtmlFragmentForInsertedImage");
        String returnData = "";

        if (htmlFragment == null) {
            Log.v("WebClipboard", "makeHtmlFragmentForInsertedImage htmlFragment == null");
            return returnData;
        }

        int resizedWidth;
        int resizedHeight;

        int maxSize = 1024 * 1024;
        BitmapFactory.Options options = new BitmapFactory.Options();
        File originalFile, dstFile;
        String fileURL, dstFilePath;
        FileOutputStream out;

        Uri imageUri = Uri.parse(htmlFragment);
        String absoluteFilePath = imageUri.getPath();
        dstFilePath = getCloneFilePath(absoluteFilePath);
        dstFile = new File(dstFilePath);
        originalFile = new File(absoluteFilePath);

        if (maxSize <= originalFile.length()){
            Log.v("WebClipboard", "####################### originalFile.length() : " + originalFile.length());
        }

        // Besides decoding, this fills options.outWidth and outHeight with the image's dimensions,
        // which drive the sizing below.
        Bitmap src = BitmapFactory.decodeFile(absoluteFilePath, options);
        Log.v("WebClipboard", "####################### htmlFragment : " + options.outHeight + " " + options.outWidth);

        int originWidth = options.outWidth;
        int originHeight = options.outHeight;
		
		resizedWidth = mViewWidth;
        // Scales the height in proportion to the target width, multiplying before dividing so
        // integer truncation happens once. For example, a 2000x1000 image with mViewWidth 500
        // gives 1000*500/2000 = 250.
        resizedHeight = (originHeight * resizedWidth / originWidth );

        if (maxSize <= originalFile.length()){
            Log.v("WebClipboard", "####################### htmlFragment : Big Data");
            if (src != null) {
                try {
                    out = new FileOutputStream(dstFilePath);
                    // A lastIndexOf above 0 means the text appears after the first character. The
                    // JPEG test looks for ".jpg" or ".jpeg", while the PNG test looks for "png"
                    // anywhere in the lowercased path.
                    if ((dstFilePath.toLowerCase().lastIndexOf(".jpg") > 0)
                            || (dstFilePath.toLowerCase().lastIndexOf(".jpeg")) > 0){
                        Log.v("WebClipboard", "####################### htmlFragment : Bitmap.CompressFormat.JPEG");
                        src.compress(Bitmap.CompressFormat.JPEG, 100, out);	//jpeg, jpg
                        out.flush();
                        out.close();
                    }
                    else if ((dstFilePath.toLowerCase().lastIndexOf("png")) > 0){
                        Log.v("WebClipboard", "####################### htmlFragment : Bitmap.CompressFormat.PNG");
                        src.compress(Bitmap.CompressFormat.PNG, 100, out);
                        out.flush();
                        out.close();
                    }
                    else {
                        // Large files in other formats skip re-encoding: the opened stream is
                        // closed and the original bytes are copied instead.
                        out.close();
                        if (!copyFile(absoluteFilePath, dstFilePath)){
                            Log.v("WebClipboard", "####################### makeHtmlFragmentForInsertedImage : copyFile Fail !!!");
                            return returnData;
                        }
                    }
                } catch (FileNotFoundException e) {
                    e.printStackTrace();
                    return returnData;
                } catch (IOException e) {
                    e.printStackTrace();
                    return returnData;
                }
            } else {
                // An image that cannot be decoded is not copied, so no img is made.
                return returnData;
            }
        }
        else{
            // Files under 1 MiB are never decoded for output, only copied.
            if (!copyFile(absoluteFilePath, dstFilePath)){
                Log.v("WebClipboard", "####################### makeHtmlFragmentForInsertedImage : copyFile Fail !!!");
                return returnData;
            }
        }

        fileURL = Uri.fromFile(dstFile).toString();

        // With a target width set, images narrower than it keep their natural size. For example, a
        // 300x200 image with mViewWidth 500 gives width=300 height=200 instead of being enlarged.
        if (0 != resizedWidth) {
            if (resizedWidth > originWidth) {
                resizedWidth = originWidth;
                resizedHeight = originHeight;
            }
            returnData = "<img src=" + fileURL + " width=" + resizedWidth + " height=" + resizedHeight + " />";
        } else {
            returnData = "<img src=" + fileURL + " />";
        }
        return returnData;
    }
	/**
	 * Copies in 1 KiB chunks and returns true only when every byte was written. A missing source,
	 * an unwritable destination or a read/write error is logged and gives false.
	 */
	public boolean copyFile(String srcPath, String dstPath){
        boolean fullCopy = false;
        File srcFile = new File(srcPath);
        File dstFile = new File(dstPath);
        try (FileInputStream in = new FileInputStream(srcFile);
             FileOutputStream out = new FileOutputStream(dstFile)) {

            byte[] buf = new byte[1024];
            int len;
            while ((len = in.read(buf)) != -1){
                out.write(buf, 0, len);
            }
            if (null != in){
                in.close();
            }
            if (null != out){
                out.close();
            }
            fullCopy = true;

        }catch(FileNotFoundException ex){
            ex.printStackTrace();
        }catch(IOException e){
            e.printStackTrace();
        }

        return fullCopy;
    }

    /**
     * Adapter between the clipboard service and this object. asBinder exposes a stub whose
     * callback forwards to the outer onClipboardDataPaste. That method posts to mHandler, so
     * pasteClipBoardData runs on the handler's thread rather than the binder thread.
     */
    class IClipboardDataPasteEventImpl implements IClipboardDataPasteEvent {
        private final IClipboardDataPasteEvent.Stub mBinder = new IClipboardDataPasteEvent.Stub() {
            @Override
            public void onClipboardDataPaste(ClipboardData data) {
                System.out.println (" IClipboardDataPasteEvent onClipboardDataPaste");
                IClipboardDataPasteEventImpl.this.onClipboardDataPaste(data);
            }
        };

        @Override
        public void onClipboardDataPaste(final ClipboardData data) {
            System.out.println ("onClipboardDataPaste");
            // Posting moves the conversion and the listener call onto mHandler's looper thread.
            mHandler.post(new Runnable() {
                @Override
                public void run() {
                    pasteClipBoardData(data);
                }
            });
        }

        @Override
        public IBinder asBinder() {
            return mBinder;
        }
    }

    /**
     * Receives an escaped-text or HTML fragment, or a file URL for a bitmap, together with its
     * format code: 2, 4 or 3.
     */
    public interface OnPasteFromSelectionUIListener{
        void onPaste(String data, int format);
    }
	
	/**
	 * Affects the img tags built by getHTML, but not getHTMLForCheckingSize, which never adds size
	 * attributes.
	 */
	public void setWidthForCopiedImage(int viewWidth){
		mViewWidth = viewWidth;
	}
}
