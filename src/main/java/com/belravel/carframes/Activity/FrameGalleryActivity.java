/*
 * Hosts a photo editor: the photo passed in the "uri" extra is decoded to fit the canvas and shown
 * in galleryImage. An unfiltered copy is kept in AdData as the base, while currentBitmap holds
 * what is on screen. Image stickers, text stickers, frames and backgrounds come from nested dialog
 * fragments, which list or unpack asset archives under appDir and write their result back into
 * static views and bitmaps of this class. Filters from the thumbnail strip and edits from the
 * eraser dialog replace currentBitmap, and the colour dialog turns a picked sticker image into a
 * new sticker. The Done button captures canvasLayout, hands the bitmap over through AdData and
 * opens FrameSaveActivity. onCreate must have run before any dialog opens, because the dialogs
 * read appDir, the screen size and the static views it sets.
 */
package com.belravel.carframes.Activity;

import android.app.Activity;
import android.app.DialogFragment;
import android.app.FragmentManager;
import android.app.ProgressDialog;
import android.content.ContentResolver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.provider.MediaStore;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Html;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.animation.GlideAnimation;
import com.bumptech.glide.request.target.SimpleTarget;
import com.flask.colorpicker.ColorPickerView;
import com.flask.colorpicker.OnColorSelectedListener;
import com.flask.colorpicker.builder.ColorPickerClickListener;
import com.flask.colorpicker.builder.ColorPickerDialogBuilder;
import com.getbase.floatingactionbutton.FloatingActionButton;
import com.getbase.floatingactionbutton.FloatingActionsMenu;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.belravel.carframes.R;
import com.belravel.carframes.Utils.AdData;
import com.belravel.carframes.Utils.BubbleInputDialog;
import com.belravel.carframes.Utils.EraserView;
import com.belravel.carframes.Utils.FilterListener;
import com.belravel.carframes.Utils.GestureTouchListener;
import com.belravel.carframes.Utils.StickerView;
import com.belravel.carframes.Utils.StickerView2;
import com.belravel.carframes.Utils.TextCallback;
import com.belravel.carframes.Utils.ThumbnailItem;
import com.belravel.carframes.Utils.ThumbnailStore;
import com.belravel.carframes.adapters.FileImageAdapter;
import com.zomato.photofilters.SampleFilters;
import com.zomato.photofilters.imageprocessors.Filter;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

/**
 * Implements FilterListener so that ThumbnailAdapter can pass the tapped filter straight back to
 * this activity through onFilterApplied.
 */
@SuppressWarnings("ALL")
public class FrameGalleryActivity extends AppCompatActivity implements FilterListener {


    Animation slideInLeftAnimation, slideOutRightAnimation,slideInRightAnimation,slideOutLeftAnimation;

    /**
     * Holds the files of the frame category shown last. Frame grid clicks index this list by
     * position, so it must hold the same list the grid adapter was built from.
     */
    public static List<File> frameFiles = null;
    /**
     * Holds the files in appDir/bgs. onCreate uses it to pick the default canvas background, and
     * the background grid uses it both to fill the grid and to look up a tapped position.
     */
    public static List<File> backgroundFiles = null;
    /**
     * Holds a copy of the file list shown in the sticker grid, replaced each time the grid is
     * filled.
     */
    public static List<File> stickerFiles = null;

    /**
     * The text sticker now in edit mode. It is static so that the static setCurrentSticker and the
     * sticker callbacks can take it out of edit mode.
     */
    public static StickerView currentText;

    ArrayList textViews = new ArrayList();

    /**
     * The image sticker now in edit mode. setCurrentSticker assigns it whenever a sticker is
     * added, so it is non-null before any sticker's touch callback can run.
     */
    public static StickerView2 currentSticker;

    /**
     * Grid position of the sticker last tapped in StickerPickerDialog.
     */
    public static int selectedStickerIndex = 0;

    /**
     * Layer that receives the chosen frame image as its background.
     */
    public static RelativeLayout themeLayout;

    /**
     * Floating menu holding the sticker and frame buttons. It is hidden while the filter strip is
     * showing and shown again in onResume.
     */
    public static FloatingActionsMenu floatingMenu;
    public static FloatingActionButton stickersButton, framesButton;

    /**
     * Image and text stickers in the order they were added. A double tap or selection moves an
     * entry to the end of the list. Only this list is reordered; the order of the containers'
     * children is not changed here.
     */
    static ArrayList<View> overlayViews;

    /**
     * Shows currentBitmap. onCreate, the eraser dialog and the filter callback each write their
     * result here.
     */
    static ImageView galleryImage;

    /**
     * Root view that the Done button captures. It holds the text stickers and receives the
     * gallery, colour and dazzle backgrounds.
     */
    static RelativeLayout canvasLayout;

    /**
     * Parent of the image stickers created by addSticker.
     */
    static RelativeLayout stickerContainer;

    /**
     * Horizontal strip of filter thumbnails, shown and hidden by the filter button.
     */
    RecyclerView thumbnailList;

    /**
     * Text editor opened by a double tap on a text sticker.
     */
    BubbleInputDialog textEditDialog;

    LinearLayout nameArtButton;
    LinearLayout backgroundButton;
    LinearLayout filterButton;
    LinearLayout eraseButton;
    LinearLayout doneButton;
    /**
     * Banner that becomes visible only after an ad has loaded.
     */
    AdView adView;

    static {

        // Loads the native library once, when the class initialises, so it is in place before any
        // photofilters Filter runs in onFilterApplied.
        System.loadLibrary("NativeImageProcessor");
    }

    /**
     * Base folder for unpacked assets, set in onCreate. Every dialog builds its folder and archive
     * paths from it.
     */
    static String appDir;
    /**
     * Photo to edit, parsed from the "uri" extra. An empty extra leaves whatever value the field
     * already held.
     */
    static Uri imageUri;
    /**
     * Bitmap now shown in galleryImage, including any filter or erase applied to it.
     */
    static Bitmap currentBitmap;
    /**
     * Sticker image handed from the sticker picker to ColorAdjustDialog. It is cleared on back
     * press.
     */
    static Bitmap argbSourceBitmap;

    /**
     * Display size in pixels, or 720x1080 when the metrics lookup fails. It sizes every dialog
     * window and is the decode box when the canvas has no size yet.
     */
    static int screenWidth;
    static int screenHeight;

    /**
     * Returns a power-of-two sample size for BitmapFactory, using the bounds already read into
     * bOpts. The first loop doubles k while both half dimensions divided by k still exceed the
     * request. Example: a 3000-wide, 4000-high image with a 720x1080 request gives halfHeight 2000
     * and halfWidth 1500. k goes from 1 to 2 and stops there, because 2000/2 = 1000 is not above
     * 1080. The second loop then works on this k. An image that fits the request on both sides
     * returns 1.
     */
    static public int calculateInSampleSize(BitmapFactory.Options bOpts, int requiredWidth, int requiredHeight) {

        int k = 1;

        int h = bOpts.outHeight;
        int w = bOpts.outWidth;

        // Only an image larger than the request in at least one dimension is sampled down;
        // otherwise k stays 1.
        if (h > requiredHeight || w > requiredWidth){

            int halfHeight = h / 2;
            int halfWidth = w / 2;

            while ((halfHeight/k) > requiredHeight && (halfWidth/k) > requiredWidth)
            {
                k *= 2;
            }

            // keep halving until the pixel count is at most twice the requested area
            long numpixels = h * w / (k * k);

            long requiredSize = requiredWidth * requiredHeight * 2;

            // Each pass doubles k, which quarters the decoded pixel count. Continuing the 3000x4000
            // example with k = 2, the count is 3,000,000 against a limit of 1,555,200. It goes
            // to 750,000 with k = 4, where the loop stops and 4 is returned.
            while (numpixels > requiredSize)
            {
                numpixels /= 4;
                k *= 2;
            }
        }

        return k;
    }

    /**
     * Maps a zip entry name to a File under baseDir, and throws when the entry's canonical path
     * lands outside it, as it does for a name that starts with a parent-directory step. Canonical
     * paths resolve dot segments before the prefix test. Appending the separator makes sure a
     * sibling folder is rejected: with base ".../Car", an entry under ".../Car2" starts with the
     * base path but not with ".../Car/". The IOException ends the whole unzip, and its catch
     * dismisses the progress dialog.
     */
    private static File resolveZipEntry(String baseDir, String entryName) throws IOException {
        File base = new File(baseDir);
        File target = new File(base, entryName);
        String basePath = base.getCanonicalPath();
        String targetPath = target.getCanonicalPath();
        if (!targetPath.equals(basePath) && !targetPath.startsWith(basePath + File.separator)) {
            throw new IOException("Zip entry outside target folder: " + entryName);
        }
        return target;
    }

    /**
     * Decodes the image at sourceUri, sampled down toward targetWidth x targetHeight, in two
     * passes. The first pass reads only the bounds into opts, and calculateInSampleSize turns them
     * into inSampleSize. The second pass decodes the pixels. The stream is reopened between the
     * passes because the bounds pass has already consumed it. Any exception, such as an unreadable
     * uri, is swallowed and null is returned. Callers store that null as both the current and the
     * base bitmap.
     */
    static public Bitmap decodeScaledBitmap(Activity context, Uri sourceUri,
                                            int targetWidth, int targetHeight) {

        Bitmap result = null;

        try {

            ContentResolver cr = context.getContentResolver();

            InputStream ins = cr.openInputStream(sourceUri);

            BitmapFactory.Options opts = new BitmapFactory.Options();

            opts.inJustDecodeBounds = true;

            Rect decodePadding = new Rect();

            BitmapFactory.decodeStream(ins, decodePadding, opts);

            opts.inSampleSize = calculateInSampleSize(opts, targetWidth, targetHeight);

            opts.inJustDecodeBounds = false;

            ins.close();

            ins = cr.openInputStream(sourceUri);

            result = BitmapFactory.decodeStream(ins, decodePadding, opts);

            ins.close();

        } catch (Exception e) {

        }

        return result;
    }

    /**
     * Moves text edit mode to textSticker. The previous text sticker leaves edit mode first, so at
     * most one text sticker shows its handles. Image stickers are not touched here.
     */
    private void setCurrentText(StickerView textSticker) {
        if (currentText != null) {
            currentText.setInEdit(false);
        }
        this.currentText = textSticker;
        this.currentText.setInEdit(true);
    }

    /**
     * Makes sticker the only view in edit mode: the previous image sticker and the current text
     * sticker both leave edit mode before the new one enters it.
     */
    static private void setCurrentSticker(StickerView2 sticker) {
        if (currentSticker != null) {
            currentSticker.setInEdit(false);
        }

        if (currentText != null) {
            currentText.setInEdit(false);
        }

        currentSticker = sticker;

        currentSticker.setInEdit(true);
    }

    /**
     * Scales bm into the requested box while keeping its aspect ratio. The longer side takes the
     * requested length, and the other side is derived from it. Landscape 2000x1000 into 400x640
     * gives a factor of 5 and a height of 200, so 400x200. Portrait 1000x2000 into 400x640 gives a
     * factor of 3.125 and a width of 320, so 320x640. A square bitmap matches neither branch and
     * is scaled to reqWidth x reqHeight as given. Any exception, such as a null bm, returns null.
     */
    static private Bitmap scaleBitmap(Bitmap bm, int reqWidth, int reqHeight) {

        Bitmap result = null;

        try {

            int orgw = bm.getWidth();
            int orgh = bm.getHeight();

            if (orgw > orgh)
            {
                float scaleFactor = (float) orgw / (float) reqWidth;
                reqHeight = (int) (orgh / scaleFactor);

            } else if (orgh > orgw) {
                float scaleFactor = (float) orgh / (float) reqHeight;
                reqWidth = (int) (orgw / scaleFactor);
            }

            result = Bitmap.createScaledBitmap(bm, reqWidth, reqHeight, true);

        } catch (Exception e) {

        }
        return result;
    }

    /**
     * Renders view at its current size into a new ARGB_8888 bitmap. It measures again with AT_MOST
     * specs capped at the existing measured size, then lays the view out at its current left and
     * top, so the size stays as it is on screen. Translating by the negative scroll offsets puts
     * the visible content at the bitmap origin. The view must already have a non-zero width and
     * height, or createBitmap throws.
     */
    public static Bitmap captureView(View view) {
        view.measure(View.MeasureSpec.makeMeasureSpec(view.getMeasuredWidth(),
                        View.MeasureSpec.AT_MOST),
                View.MeasureSpec.makeMeasureSpec(view.getMeasuredHeight(),
                        View.MeasureSpec.AT_MOST));
        int left = view.getLeft();
        int top = view.getTop();
        int width = view.getMeasuredWidth();
        int height = view.getMeasuredHeight();
        view.layout(left, top, (left + width), (top + height));
        Bitmap b = Bitmap.createBitmap(view.getWidth(), view.getHeight(),
                Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(b);
        canvas.translate(-view.getScrollX(), -view.getScrollY());
        view.draw(canvas);
        return b;
    }

    /**
     * Wraps bitmap in a new StickerView2 that fills stickerContainer, records it in overlayViews
     * and puts it in edit mode. The method is static so that ColorAdjustDialog can call it with
     * its own activity as context.
     */
    static private void addSticker(Activity context, Bitmap bitmap) {

        final StickerView2 sticker = new StickerView2(context);

        sticker.setBitmap(bitmap);
        sticker.setOperationListener(new StickerView2.StickerOperationListener() {
            // Deleting removes the sticker from both overlayViews and the container, so the list
            // keeps matching the views that are drawn.
            @Override
            public void onDelete() {
                overlayViews.remove(sticker);
                stickerContainer.removeView(sticker);
            }

            // currentSticker needs no null check here, because setCurrentSticker set it when this
            // sticker was added.
            @Override
            public void onTouched(StickerView2 stickerView) {

                if (currentText != null) {
                    currentText.setInEdit(false);
                }
                currentSticker.setInEdit(false);
                currentSticker = stickerView;
                currentSticker.setInEdit(true);
            }

            // A double tap moves the sticker to the end of overlayViews unless it is already last.
            // Example: with [a, b, c], a double tap on a gives [b, c, a].
            @Override
            public void onDoubleTap(StickerView2 selectedView) {

                int selectedIndex = overlayViews.indexOf(selectedView);
                if (selectedIndex != overlayViews.size() - 1) {
                    View v = overlayViews.remove(selectedIndex);
                    overlayViews.add(overlayViews.size(), v);
                }
            }
        });

        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT);

        // The sticker view spans the whole container, and it is added to overlayViews only after
        // it is attached.
        stickerContainer.addView(sticker, params);
        overlayViews.add(sticker);

        // Selecting the new sticker also takes the current text sticker out of edit mode.
        setCurrentSticker(sticker);

    }

    /**
     * Adds an empty text sticker to canvasLayout, not to stickerContainer, records it in
     * overlayViews and selects it. Its text, typeface and colour are set later by textEditDialog,
     * which a double tap opens.
     */
    private void addTextSticker() {

        final StickerView textSticker = new StickerView(
                this, -1, 0L);
        textSticker.setImageResource(R.drawable.empty);
        textSticker.setOperationListener(new StickerView.OperationListener() {
            @Override
            public void onDelete() {
                // Deletion removes the text sticker from canvasLayout, the container this method
                // added it to.
                overlayViews.remove(textSticker);
                canvasLayout.removeView(textSticker);
            }

            // A touch moves text edit mode to this sticker; currentText is non-null here because
            // setCurrentText ran when the sticker was added. An image sticker in edit mode keeps
            // its state.
            @Override
            public void onTouched(StickerView stickerView) {

                currentText.setInEdit(false);
                currentText = stickerView;
                currentText.setInEdit(true);
            }

            // A double tap hands this sticker to textEditDialog. The dialog's done listener, set
            // in onCreate, writes the new text back onto the same view.
            @Override
            public void onDoubleTap(StickerView stickerView) {

                textEditDialog.setItem(stickerView);
                textEditDialog.show();
            }

            // Selection uses the same move-to-end rule that image stickers use on a double tap.
            @Override
            public void onSelected(StickerView selectedTextView) {
                int selectedIndex = overlayViews.indexOf(selectedTextView);
                if (selectedIndex != overlayViews.size() - 1) {
                    View v = overlayViews.remove(selectedIndex);
                    overlayViews.add(overlayViews.size(), v);
                }
            }
        });

        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT);
        canvasLayout.addView(textSticker, params);

        overlayViews.add(textSticker);

        setCurrentText(textSticker);
    }

    /**
     * Rebuilds the filter strip. Six thumbnail items share one decoded app icon: the first gets no
     * filter here, and the other five get sample filters in the order shown. The Handler is
     * created on the calling thread, so the work runs after the current click handler returns.
     * ThumbnailStore is cleared before the six items are added.
     */
    private void loadThumbnails() {

        final Context context = this.getApplication();

        Handler handler = new Handler();

        handler.post(new Runnable() {
            @Override
            public void run() {

                Bitmap thumb = BitmapFactory.decodeResource(context.getResources(), R.drawable.appicon);

                ThumbnailItem t1 = new ThumbnailItem();
                ThumbnailItem t2 = new ThumbnailItem();
                ThumbnailItem t3 = new ThumbnailItem();
                ThumbnailItem t4 = new ThumbnailItem();
                ThumbnailItem t5 = new ThumbnailItem();
                ThumbnailItem t6 = new ThumbnailItem();

                t1.bitmap = thumb;
                t2.bitmap = thumb;
                t3.bitmap = thumb;
                t4.bitmap = thumb;
                t5.bitmap = thumb;
                t6.bitmap = thumb;

                ThumbnailStore.clear();

                ThumbnailStore.add(t1);


                t2.filter = SampleFilters.getStarLitFilter();
                ThumbnailStore.add(t2);

                t3.filter = SampleFilters.getBlueMessFilter();
                ThumbnailStore.add(t3);

                t4.filter = SampleFilters.getAweStruckVibeFilter();
                ThumbnailStore.add(t4);

                t5.filter = SampleFilters.getLimeStutterFilter();
                ThumbnailStore.add(t5);

                t6.filter = SampleFilters.getNightWhisperFilter();
                ThumbnailStore.add(t6);

                // The adapter is built from the list that ThumbnailStore.load returns, not from
                // the six local items directly.
                List<ThumbnailItem> thumbs = ThumbnailStore.load(context);

                ThumbnailAdapter adapter = new ThumbnailAdapter(thumbs,
                        FrameGalleryActivity.this);

                thumbnailList.setAdapter(adapter);

                adapter.notifyDataSetChanged();

            }
        });

    }

    /**
     * Draws view into a bitmap of its current size. The background drawable is drawn first, or
     * white when there is none. The view is then drawn after an exact measure and a layout at the
     * origin. A zero-sized view makes createBitmap throw.
     */
    public Bitmap renderViewToBitmap(View view) {

        Bitmap bitmap = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);

        Canvas canvas = new Canvas(bitmap);

        Drawable drawable = view.getBackground();

        if (drawable != null)
            drawable.draw(canvas);
        else
            canvas.drawColor(Color.WHITE);

        view.measure(View.MeasureSpec.makeMeasureSpec(view.getWidth(),
                View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(
                view.getHeight(), View.MeasureSpec.EXACTLY));

        view.layout(0, 0, view.getWidth(), view.getHeight());

        view.draw(canvas);

        return bitmap;
    }

    /**
     * Full-screen dialog that lists sticker images from appDir/sticks. When that folder is empty
     * or missing, it copies the stickers.zip asset, unpacks it into appDir and then shows the
     * grid. Tapping a sticker loads it with Glide, closes this dialog and opens ColorAdjustDialog
     * with the image in argbSourceBitmap.
     */
    public static class StickerPickerDialog extends DialogFragment {

        public GridView stickerGrid;
        private ProgressDialog progressDialog;
        private TextView progressText;

        @Override
        public void onCreate(Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
        }

        @Override
        public View onCreateView(LayoutInflater inflator, ViewGroup viewGroup, Bundle savedInstanceState) {

            getDialog().getWindow().requestFeature(Window.FEATURE_NO_TITLE);

            View v = inflator.inflate(R.layout.dialog_custom, null, false);

            stickerGrid = (GridView) v.findViewById(R.id.grid1);
            progressText = (TextView) v.findViewById(R.id.img_prog);

            getDialog().getWindow().requestFeature(Window.FEATURE_NO_TITLE);
            getDialog().getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.MATCH_PARENT);

            return v;
        }

        @Override
        public void onActivityCreated(Bundle savedInstanceState) {
            super.onActivityCreated(savedInstanceState);

            // When the folder does not exist, listFiles returns null. The list then stays empty
            // and the copy path is taken.
            try {
                List<File> files = new ArrayList<>();
                File[] ff = new File(appDir, "sticks").listFiles();
                if (ff != null)
                    files.addAll(Arrays.asList(ff));

                if (files.size() > 0)
                    showStickerGrid(files);
                else {
                    progressDialog = new ProgressDialog(getActivity(), R.style.MyTheme1);
                    progressDialog.setMessage("Please Wait..");
                    progressDialog.setCancelable(false);
                    progressDialog.show();
                    new AssetCopyTask().execute();
                }
            } catch (Exception e) {

                // Any failure while listing also falls back to copying and unpacking the archive.
                progressDialog = new ProgressDialog(getActivity(), R.style.MyTheme1);
                progressDialog.setMessage("Please Wait..");
                progressDialog.setCancelable(false);
                progressDialog.show();
                new AssetCopyTask().execute();

            }
        }

        /**
         * Sets the dialog window to the screen's size in pixels once the window exists. This
         * overrides the MATCH_PARENT layout requested in onCreateView.
         */
        @Override
        public void onStart() {
            super.onStart();
            Window window = getDialog().getWindow();
            WindowManager.LayoutParams adjustParams = window.getAttributes();
            adjustParams.width = screenWidth;
            adjustParams.height = screenHeight;
            window.setAttributes(adjustParams);

        }

        /**
         * Runs on the main thread, called from onPostExecute. Each entry is resolved under appDir,
         * so the entries' own paths decide where files land; the grid is filled only if the
         * archive wrote files into appDir/sticks. The archive is deleted afterwards, so a later
         * open with an empty sticks folder copies it again. An IOException, including a rejected
         * entry, dismisses the dialog and leaves the grid hidden.
         */
        private void unzipStickers() {
            try {
                File sticksZipFile = new File(new File(appDir), "stickers.zip");

                if (!sticksZipFile.exists())
                    sticksZipFile.mkdir();

                ZipInputStream zin = new ZipInputStream(new FileInputStream(appDir
                        + "/stickers.zip"));
                ZipEntry ze = null;
                while ((ze = zin.getNextEntry()) != null) {
                    String path = resolveZipEntry(appDir, ze.getName()).getPath();

                    if (!ze.isDirectory()) {
                        // copyToFile writes the bytes of the current entry and leaves zin open,
                        // which the loop needs to read the next entry.
                        org.apache.commons.io.FileUtils.copyToFile(zin, new File(path));
                    } else {
                        File unzipFile = new File(path);
                        unzipFile.mkdir();
                    }

                    zin.closeEntry();
                }

                zin.close();

                sticksZipFile.delete();

                List<File> files = new ArrayList<>();
                File[] ff = new File(appDir, "sticks").listFiles();
                if (ff != null)
                    files.addAll(Arrays.asList(ff));
                // The progress dialog is dismissed before the list is checked, so an archive that
                // yields no sticker files simply leaves the progress text showing.
                progressDialog.dismiss();
                if (files.size() > 0)
                    showStickerGrid(files);

            } catch (IOException e) {
                progressDialog.dismiss();
                e.printStackTrace();
            }
        }

        /**
         * Shows the grid for stickers and keeps a copy of the list in stickerFiles. A click loads
         * the file at that position with Glide behind a progress dialog. Any failure to start the
         * load, or to open the colour dialog, shows a toast instead.
         */
        private void showStickerGrid(final List<File> stickers) {

            progressText.setVisibility(View.GONE);
            stickerGrid.setVisibility(View.VISIBLE);

            stickerFiles = new ArrayList<>(stickers);
            FileImageAdapter adapter = new FileImageAdapter(getActivity(), stickers, true);
            stickerGrid.setAdapter(adapter);

            stickerGrid.setOnItemClickListener(new AdapterView.OnItemClickListener() {

                @Override
                public void onItemClick(AdapterView<?> parent, View view, final int position,
                                        long id) {

                    selectedStickerIndex = position;

                    final ProgressDialog mDialog = new ProgressDialog(getActivity(), R.style.MyTheme1);
                    mDialog.setMessage("Please Wait..");
                    mDialog.setCancelable(false);
                    try {
                        mDialog.show();
                        Glide.with(getActivity()).load(stickers.get(position)).asBitmap().into(new SimpleTarget<Bitmap>() {
                            @Override
                            public void onResourceReady(Bitmap resource, GlideAnimation<? super Bitmap> glideAnimation) {
                                mDialog.dismiss();
                                try {
                                    // argbSourceBitmap is assigned before the colour dialog is
                                    // shown, because that dialog reads it in its onCreateView.
                                    dismiss();
                                    argbSourceBitmap = resource;
                                    new ColorAdjustDialog().show(getFragmentManager(), "argb");
                                } catch (Exception e) {
                                    Toast.makeText(getActivity(), "Something Went Wrong. Please Try Again Later.", Toast.LENGTH_SHORT).show();
                                }
                            }
                        });
                    } catch (Exception e) {
                        mDialog.dismiss();
                        Toast.makeText(getActivity(), "Something Went Wrong. Please Try Again Later.", Toast.LENGTH_SHORT).show();
                    }
                }
            });

        }

        /**
         * Copies the stickers.zip asset to appDir on a background thread, creating the folder if
         * needed. onPostExecute then unpacks it on the main thread. When the asset cannot be
         * opened, no archive is written and onPostExecute only dismisses the progress dialog.
         */
        private class AssetCopyTask extends AsyncTask<Void, Void, Void> {

            @Override
            protected Void doInBackground(Void... aVoid) {

                InputStream in = null;

                try {
                    in = getActivity().getAssets().open("stickers.zip");
                    File outFile = new File(appDir, "stickers.zip");

                    File outDir = new File(outFile.getParent());

                    if (!outDir.exists()) {
                        outDir.mkdirs();
                    }

                    if (in != null) {
                        try {
                            // The inner finally closes the output even when the copy fails, and
                            // the outer finally closes the asset stream.
                            OutputStream out = new FileOutputStream(outFile);
                            try {
                                org.apache.commons.io.IOUtils.copy(in, out);
                            } finally {
                                out.close();
                            }
                        } catch (Exception ex) {
                            ex.printStackTrace();
                        } finally {
                            in.close();
                        }
                    }

                } catch (Exception ex) {
                    progressDialog.dismiss();
                    ex.printStackTrace();
                }

                return null;
            }

            @Override
            protected void onPostExecute(Void aVoid) {
                super.onPostExecute(aVoid);

                try {
                    File sticksZipFile = new File(new File(appDir), "stickers.zip");

                    if (sticksZipFile.exists())
                        unzipStickers();
                    else progressDialog.dismiss();

                } catch (Exception e) {
                    progressDialog.dismiss();
                }
            }

        }
    }

    /**
     * Full-screen dialog for choosing a frame. It shows a horizontal list of category names from
     * the free_frames array and a grid of frame files from appDir/category. The first category
     * loads at once. An empty category shows messageView, and tapping that message unpacks the
     * category's asset archive. A tap in the grid loads the frame with Glide and sets it as
     * themeLayout's background.
     */
    public static class FramePickerDialog extends DialogFragment {

        private RecyclerView frameList;
        private GridView frameGrid;
        private TextView messageView;
        private ProgressDialog loadingDialog;

        @Override
        public void onCreate(Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);

        }

        @Override
        public View onCreateView(LayoutInflater inflator, ViewGroup viewGroup, Bundle savedInstanceState) {

            getDialog().getWindow().requestFeature(Window.FEATURE_NO_TITLE);

            View v = inflator.inflate(R.layout.dialog_frame_custom, null, false);

            frameList = (RecyclerView) v.findViewById(R.id.frame_list);

            frameList.setLayoutManager(new LinearLayoutManager(getActivity(), LinearLayoutManager.HORIZONTAL, false));

            frameGrid = (GridView) v.findViewById(R.id.frame_grid);
            messageView = (TextView) v.findViewById(R.id.message);

            getDialog().getWindow().requestFeature(Window.FEATURE_NO_TITLE);
            getDialog().getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.MATCH_PARENT);

            return v;
        }

        @Override
        public void onActivityCreated(Bundle savedInstanceState) {
            super.onActivityCreated(savedInstanceState);

            // Each name serves both as a folder name under appDir and as the stem of its asset
            // archive, category + ".zip".
            List<String> names = new ArrayList<>(Arrays.asList(getActivity().getResources().getStringArray(R.array.free_frames)));

            FrameNameAdapter adapter = new FrameNameAdapter(getActivity(), new ArrayList<String>(names), new TextCallback() {
                @Override
                public void onResult(String text) {

                    loadFrames(text);
                }
            });
            frameList.setAdapter(adapter);

            // The first category is loaded straight away, matching the adapter's highlighted
            // position of 0.
            loadFrames(names.get(0));

        }

        /**
         * Shows the frames in appDir/category, or messageView when there are none. The message's
         * click listener is replaced on every call, so a tap on it always unpacks the category
         * shown last.
         */
        private void loadFrames(final String category) {

            messageView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    loadingDialog = new ProgressDialog(getActivity(), R.style.MyTheme1);
                    loadingDialog.setMessage("Please Wait..");
                    loadingDialog.setCancelable(false);
                    loadingDialog.show();
                    new AssetUnzipTask().execute(category);
                }
            });

            try {
                List<File> files = new ArrayList<>();
                File[] ff = new File(appDir, category).listFiles();
                if (ff != null)
                    files.addAll(Arrays.asList(ff));

                if (files.size() > 0) {
                    // frameFiles is set before the grid is shown, because grid clicks read from it
                    // by position.
                    frameFiles = new ArrayList<>(files);
                    showFrameGrid(files);
                } else {
                    messageView.setVisibility(View.VISIBLE);
                    frameGrid.setVisibility(View.GONE);
                }
            } catch (Exception e) {

                e.printStackTrace();
                messageView.setVisibility(View.VISIBLE);
                frameGrid.setVisibility(View.GONE);
            }
        }

        /**
         * Fills the grid from files and swaps the message for the grid. Each click loads the entry
         * of frameFiles at that position; loadFrames and unzipAndLoad both set frameFiles to the
         * same list they pass here.
         */
        private void showFrameGrid(final List<File> files) {

            messageView.setVisibility(View.GONE);
            frameGrid.setVisibility(View.VISIBLE);

            FileImageAdapter adapter = new FileImageAdapter(getActivity(), files, true);
            frameGrid.setAdapter(adapter);

            frameGrid.setOnItemClickListener(new AdapterView.OnItemClickListener() {

                @Override
                public void onItemClick(AdapterView<?> parent, View view, final int position,
                                        long id) {

                    final ProgressDialog mDialog = new ProgressDialog(getActivity(), R.style.MyTheme1);
                    mDialog.setMessage("Please Wait..");
                    mDialog.setCancelable(false);
                    try {
                        mDialog.show();
                        Glide.with(getActivity()).load(frameFiles.get(position)).asBitmap().into(new SimpleTarget<Bitmap>() {
                            @Override
                            public void onResourceReady(Bitmap resource, GlideAnimation<? super Bitmap> glideAnimation) {
                                mDialog.dismiss();
                                try {
                                    dismiss();
                                    Drawable drawable = new BitmapDrawable(getResources(), resource);
                                    // The frame becomes themeLayout's background as a
                                    // BitmapDrawable, which is drawn to the layout's bounds.
                                    themeLayout.setBackgroundDrawable(drawable);
                                } catch (Exception e) {
                                    Toast.makeText(getActivity(), "Something Went Wrong. Please Try Again Later.", Toast.LENGTH_SHORT).show();
                                }
                            }
                        });
                    } catch (Exception e) {
                        mDialog.dismiss();
                        Toast.makeText(getActivity(), "Something Went Wrong. Please Try Again Later.", Toast.LENGTH_SHORT).show();
                    }
                }
            });

        }

        @Override
        public void onStart() {
            super.onStart();
            Window window = getDialog().getWindow();
            WindowManager.LayoutParams adjustParams = window.getAttributes();
            adjustParams.width = screenWidth;
            adjustParams.height = screenHeight;
            window.setAttributes(adjustParams);

        }

        /**
         * Unpacks appDir/category.zip into appDir on the main thread and then lists
         * appDir/category again. The grid is refilled only if the archive's entries sit under that
         * folder name. The archive is deleted after a full pass. An IOException dismisses the
         * loading dialog and leaves the message showing.
         */
        private void unzipAndLoad(String category) {

            String zipName = category + ".zip";

            try {
                File framesZipFile = new File(new File(appDir), zipName);

                if (!framesZipFile.exists())
                    framesZipFile.mkdir();

                ZipInputStream zin = new ZipInputStream(new FileInputStream(appDir
                        + "/" + zipName));
                ZipEntry ze = null;
                while ((ze = zin.getNextEntry()) != null) {
                    String path = resolveZipEntry(appDir, ze.getName()).getPath();

                    if (!ze.isDirectory()) {
                        org.apache.commons.io.FileUtils.copyToFile(zin, new File(path));
                    } else {
                        File unzipFile = new File(path);
                        unzipFile.mkdir();
                    }

                    zin.closeEntry();
                }

                zin.close();

                framesZipFile.delete();

                List<File> files = new ArrayList<>();
                File[] ff = new File(appDir, category).listFiles();
                if (ff != null)
                    files.addAll(Arrays.asList(ff));

                loadingDialog.dismiss();

                if (files.size() > 0) {
                    frameFiles = new ArrayList<>(files);
                    showFrameGrid(files);
                }

            } catch (IOException e) {
                loadingDialog.dismiss();
                e.printStackTrace();
            }
        }

        /**
         * Copies the asset category.zip to appDir in the background and passes the category name
         * on to onPostExecute, which unpacks the archive when the file exists.
         */
        private class AssetUnzipTask extends AsyncTask<String, Void, String> {

            @Override
            protected String doInBackground(String... categories) {

                InputStream in = null;

                try {
                    in = getActivity().getAssets().open(categories[0] + ".zip");
                    File outFile = new File(appDir, categories[0] + ".zip");

                    File outDir = new File(outFile.getParent());

                    if (!outDir.exists()) {
                        outDir.mkdirs();
                    }

                    if (in != null) {
                        try {
                            OutputStream out = new FileOutputStream(outFile);
                            try {
                                org.apache.commons.io.IOUtils.copy(in, out);
                            } finally {
                                out.close();
                            }
                        } catch (Exception ex) {
                            ex.printStackTrace();
                        } finally {
                            in.close();
                        }
                    }

                } catch (Exception ex) {
                    loadingDialog.dismiss();
                    ex.printStackTrace();
                }

                // The category is returned even when the copy failed, so that onPostExecute can
                // look the file up by name.
                return categories[0];
            }

            @Override
            protected void onPostExecute(String category) {
                super.onPostExecute(category);

                try {
                    File framesZipFile = new File(appDir, category + ".zip");

                    if (framesZipFile.exists())
                        unzipAndLoad(category);
                    else loadingDialog.dismiss();

                } catch (Exception e) {
                    loadingDialog.dismiss();
                }
            }

        }

        /**
         * Horizontal list of category names. Tapping a row reports its name through clickListener
         * and highlights that row.
         */
        private class FrameNameAdapter extends RecyclerView.Adapter {

            private ArrayList<String> names = new ArrayList<>();
            private TextCallback clickListener;
            /**
             * Holds one icon for each position, read as iconIds[i] in onBindViewHolder, so the
             * list of names may hold at most three entries.
             */
            private int[] iconIds = {R.drawable.f1, R.drawable.f2, R.drawable.f3};
            /**
             * Highlighted row. It starts on the first category, which onActivityCreated loads.
             */
            private int selectedPosition = 0;

            public int getItemCount() {
                return names.size();
            }

            public FrameNameAdapter(Activity activity, ArrayList<String> arrayList, TextCallback callback) {

                names = arrayList;
                clickListener = callback;

            }

            public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
                // create a new view
                View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.list_item, parent, false);

                return new NameViewHolder(v);
            }

            public class NameViewHolder extends RecyclerView.ViewHolder {
                public TextView label;

                public NameViewHolder(View v) {
                    super(v);

                    label = (TextView) v.findViewById(R.id.name);
                    v.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            // The name is reported before selectedPosition changes.
                            // notifyDataSetChanged then binds all rows again, which clears the old
                            // highlight.
                            clickListener.onResult(names.get(getAdapterPosition()));

                            selectedPosition = getAdapterPosition();
                            FrameNameAdapter.this.notifyDataSetChanged();
                        }
                    });
                }
            }

            @Override
            public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int i) {

                NameViewHolder holder = (NameViewHolder) viewHolder;

                holder.label.setText(names.get(i));

                holder.label.setCompoundDrawablesWithIntrinsicBounds(0, iconIds[i], 0, 0);

                // The selected row gets a dark translucent background and white text; every other
                // row gets a transparent background and black text. Both branches set both values
                // because rows are recycled.
                if (i == selectedPosition) {
                    viewHolder.itemView.setBackgroundColor(getActivity().getResources().getColor(R.color.blacktransparent));
                    holder.label.setTextColor(getActivity().getResources().getColor(android.R.color.white));
                } else {
                    viewHolder.itemView.setBackgroundColor(getActivity().getResources().getColor(R.color.transparent));
                    holder.label.setTextColor(getActivity().getResources().getColor(android.R.color.black));
                }

            }
        }
    }

    /**
     * Full-screen dialog with a grid of images from appDir/bgs. When that folder is empty, it
     * copies and unpacks the stickers.zip asset and then lists appDir/bgs again. Tapping an image
     * loads it with Glide and makes it canvasLayout's background.
     */
    public static class DazzleBackgroundDialog extends DialogFragment {

        public GridView gridView;
        private ProgressDialog progressDialog;
        private TextView progressText;

        @Override
        public void onCreate(Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
        }

        @Override
        public View onCreateView(LayoutInflater inflator, ViewGroup viewGroup, Bundle savedInstanceState) {

            getDialog().getWindow().requestFeature(Window.FEATURE_NO_TITLE);

            View v = inflator.inflate(R.layout.dialog_custom, null, false);

            gridView = (GridView) v.findViewById(R.id.grid1);
            progressText = (TextView) v.findViewById(R.id.img_prog);

            getDialog().getWindow().requestFeature(Window.FEATURE_NO_TITLE);
            getDialog().getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.MATCH_PARENT);

            return v;
        }

        @Override
        public void onActivityCreated(Bundle savedInstanceState) {
            super.onActivityCreated(savedInstanceState);

            try {

                List<File> files = new ArrayList<>();
                File[] ff = new File(appDir, "bgs").listFiles();
                if (ff != null)
                    files.addAll(Arrays.asList(ff));

                // backgroundFiles is assigned before the grid is shown, because showBackgroundGrid
                // and its click handler both read it.
                if (files.size() > 0) {
                    backgroundFiles = new ArrayList<>(files);
                    showBackgroundGrid();
                } else {
                    progressDialog = new ProgressDialog(getActivity(), R.style.MyTheme1);
                    progressDialog.setMessage("Please Wait..");
                    progressDialog.setCancelable(false);
                    progressDialog.show();
                    new AssetCopyTask().execute();
                }

            } catch (Exception e) {

                // Any failure while listing falls back to the copy-and-unpack path, as in
                // StickerPickerDialog.
                progressDialog = new ProgressDialog(getActivity(), R.style.MyTheme1);
                progressDialog.setMessage("Please Wait..");
                progressDialog.setCancelable(false);
                progressDialog.show();
                new AssetCopyTask().execute();
            }

        }

        @Override
        public void onStart() {
            super.onStart();
            Window window = getDialog().getWindow();
            WindowManager.LayoutParams adjustParams = window.getAttributes();
            adjustParams.width = screenWidth;
            adjustParams.height = screenHeight;
            window.setAttributes(adjustParams);
        }

        /**
         * Unpacks the archive as StickerPickerDialog does, but then refills the grid from
         * appDir/bgs and stores that list in backgroundFiles.
         */
        private void unzipStickers() {
            try {
                File sticksZipFile = new File(new File(appDir), "stickers.zip");

                if (!sticksZipFile.exists())
                    sticksZipFile.mkdir();

                ZipInputStream zin = new ZipInputStream(new FileInputStream(appDir
                        + "/stickers.zip"));
                ZipEntry ze = null;
                while ((ze = zin.getNextEntry()) != null) {
                    String path = resolveZipEntry(appDir, ze.getName()).getPath();

                    if (!ze.isDirectory()) {
                        org.apache.commons.io.FileUtils.copyToFile(zin, new File(path));
                    } else {
                        File unzipFile = new File(path);
                        unzipFile.mkdir();
                    }

                    zin.closeEntry();
                }

                zin.close();

                sticksZipFile.delete();

                List<File> files = new ArrayList<>();
                File[] ff = new File(appDir, "bgs").listFiles();
                if (ff != null)
                    files.addAll(Arrays.asList(ff));

                progressDialog.dismiss();

                if (files.size() > 0) {
                    backgroundFiles = new ArrayList<>(files);
                    showBackgroundGrid();
                }

            } catch (IOException e) {
                progressDialog.dismiss();
                e.printStackTrace();
            }
        }

        /**
         * Uses the static backgroundFiles, not a parameter, for both the adapter and the click
         * lookup, so the two stay in step.
         */
        private void showBackgroundGrid() {
            progressText.setVisibility(View.GONE);
            gridView.setVisibility(View.VISIBLE);

            FileImageAdapter adapter = new FileImageAdapter(getActivity(), backgroundFiles, true);
            gridView.setAdapter(adapter);

            gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

                @Override
                public void onItemClick(AdapterView<?> parent, View view, final int position, long id) {

                    final ProgressDialog mDialog = new ProgressDialog(getActivity(), R.style.MyTheme1);
                    mDialog.setMessage("Please Wait..");
                    mDialog.setCancelable(false);
                    try {
                        mDialog.show();
                        Glide.with(getActivity()).load(backgroundFiles.get(position)).asBitmap().into(new SimpleTarget<Bitmap>() {
                            @Override
                            public void onResourceReady(Bitmap resource, GlideAnimation<? super Bitmap> glideAnimation) {
                                mDialog.dismiss();
                                try {
                                    dismiss();
                                    Drawable drawable = new BitmapDrawable(getResources(), resource);
                                    // Replaces whatever background the canvas had before, whether
                                    // it came from the gallery, a colour or an earlier choice
                                    // here.
                                    canvasLayout.setBackgroundDrawable(drawable);
                                } catch (Exception e) {
                                    Toast.makeText(getActivity(), "Something Went Wrong. Please Try Again Later.", Toast.LENGTH_SHORT).show();
                                }
                            }
                        });
                    } catch (Exception e) {
                        mDialog.dismiss();
                        Toast.makeText(getActivity(), "Something Went Wrong. Please Try Again Later.", Toast.LENGTH_SHORT).show();
                    }
                }
            });

        }

        /**
         * Copies the stickers.zip asset in the background as StickerPickerDialog does, then
         * finishes through this dialog's unzipStickers.
         */
        private class AssetCopyTask extends AsyncTask<Void, Void, Void> {

            @Override
            protected Void doInBackground(Void... aVoid) {

                InputStream in = null;

                try {
                    in = getActivity().getAssets().open("stickers.zip");
                    File outFile = new File(appDir, "stickers.zip");

                    File outDir = new File(outFile.getParent());

                    if (!outDir.exists()) {
                        outDir.mkdirs();
                    }

                    if (in != null) {
                        try {
                            OutputStream out = new FileOutputStream(outFile);
                            try {
                                org.apache.commons.io.IOUtils.copy(in, out);
                            } finally {
                                out.close();
                            }
                        } catch (Exception ex) {
                            ex.printStackTrace();
                        } finally {
                            in.close();
                        }
                    }

                } catch (Exception ex) {
                    progressDialog.dismiss();
                    ex.printStackTrace();
                }

                return null;
            }

            @Override
            protected void onPostExecute(Void aVoid) {
                super.onPostExecute(aVoid);

                try {
                    File sticksZipFile = new File(new File(appDir), "stickers.zip");

                    if (sticksZipFile.exists())
                        unzipStickers();
                    else progressDialog.dismiss();

                } catch (Exception e) {
                    progressDialog.dismiss();
                }

            }

        }
    }

    /**
     * Lets the user erase parts of currentBitmap. The photo is scaled to fit half the screen for
     * the EraserView. On apply, the edited bitmap is scaled back to currentBitmap's size and
     * becomes both the shown image and AdData's base.
     */
    public static class EraserDialog extends DialogFragment {

        EraserView eraseView;
        RelativeLayout eraseContainer;
        Button undoButton;
        Button applyButton;
        SeekBar brushSizeBar;


        @Override
        public View onCreateView(LayoutInflater inflator, ViewGroup viewGroup, Bundle savedInstanceState) {

            getDialog().getWindow().requestFeature(Window.FEATURE_NO_TITLE);

            View v = inflator.inflate(R.layout.erase, null, false);

            undoButton = (Button) v.findViewById(R.id.button1);
            applyButton = (Button) v.findViewById(R.id.buttoncut);
            eraseContainer = (RelativeLayout) v.findViewById(R.id.ln1);
            brushSizeBar = (SeekBar) v.findViewById(R.id.seekBar);
            Bitmap scaledBitmap;

            try {
                // Half the screen in each direction bounds the editing copy. For example, on a
                // 720x1080 screen a landscape photo gets a width of 360.
                scaledBitmap = scaleBitmap(currentBitmap, screenWidth / 2, screenHeight / 2);
            } catch (Exception e) {
                scaledBitmap = currentBitmap;
            }

            eraseView = new EraserView(getActivity(), scaledBitmap);

            eraseContainer.addView(eraseView);

            // The seek bar value is the brush radius. It is copied on every change and again when
            // tracking stops.
            brushSizeBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {

                @Override
                public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                    eraseView.radius = progress;
                }

                @Override
                public void onStartTrackingTouch(SeekBar seekBar) {
                }

                @Override
                public void onStopTrackingTouch(SeekBar seekBar) {
                    eraseView.radius = seekBar.getProgress();
                }
            });

            applyButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    // Only a non-null maskBitmap leads to a write-back; otherwise the dialog just
                    // closes and currentBitmap is left as it was.
                    if (eraseView.maskBitmap != null) {
                        // Scaling back uses currentBitmap's own width and height, so the edited
                        // image takes the same place in galleryImage.
                        currentBitmap = scaleBitmap(eraseView.getBitmap(), currentBitmap.getWidth(), currentBitmap.getHeight());
                        // Storing the erased image as the base means any filter chosen afterwards
                        // is applied on top of it, including any filter that was already in
                        // currentBitmap when erasing began.
                        AdData.setBottomBitmap(currentBitmap);
                        galleryImage.setImageBitmap(currentBitmap);
                    }

                    dismiss();
                }
            });

            undoButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    // resetBitmap runs while the view is detached, and adding the view again puts
                    // it back as the container's last child.
                    eraseContainer.removeView(eraseView);
                    eraseView.resetBitmap();
                    eraseContainer.addView(eraseView);
                }
            });

            return v;
        }

        @Override
        public void onStart() {
            super.onStart();
            Window window = getDialog().getWindow();
            WindowManager.LayoutParams adjustParams = window.getAttributes();
            adjustParams.width = screenWidth;
            adjustParams.height = screenHeight;
            window.setAttributes(adjustParams);

        }
    }

    /**
     * Tints and fades a sticker image before it becomes a sticker. The preview shows
     * argbSourceBitmap in a square half the screen width across. The opacity bar sets the
     * preview's alpha, and the other four bars build the colour given to setColorFilter. Apply
     * copies the rendered preview into a new bitmap drawn with that opacity and adds it through
     * addSticker.
     */
    public static class ColorAdjustDialog extends DialogFragment {

        Button resetButton;
        Button applyButton;

        SeekBar opacitySeekBar;
        SeekBar alphaSeekBar;
        SeekBar redSeekBar;
        SeekBar greenSeekBar;
        SeekBar blueSeekBar;

        ImageView previewImage;

        /**
         * The defaults are full opacity and a tint colour with zero alpha, which leaves the
         * image's colours as they are.
         */
        int opacity = 255;
        int alpha = 0;
        int red = 0;
        int green = 0;
        int blue = 0;

        @Override
        public View onCreateView(LayoutInflater inflator, ViewGroup viewGroup, Bundle savedInstanceState) {

            getDialog().getWindow().requestFeature(Window.FEATURE_NO_TITLE);

            View v = inflator.inflate(R.layout.argb, null, false);

            resetButton = (Button) v.findViewById(R.id.undo);
            applyButton = (Button) v.findViewById(R.id.apply);

            opacitySeekBar = (SeekBar) v.findViewById(R.id.seekBar_t);
            alphaSeekBar = (SeekBar) v.findViewById(R.id.seekBar_a);
            redSeekBar = (SeekBar) v.findViewById(R.id.seekBar_r);
            greenSeekBar = (SeekBar) v.findViewById(R.id.seekBar_g);
            blueSeekBar = (SeekBar) v.findViewById(R.id.seekBar_b);

            previewImage = (ImageView) v.findViewById(R.id.img_tatto);
            // The preview box is square, half the screen width on each side; for example, 360x360
            // on a 720-pixel-wide screen.
            previewImage.getLayoutParams().width = screenWidth / 2;
            previewImage.getLayoutParams().height = screenWidth / 2;

            previewImage.setImageBitmap(argbSourceBitmap);

            opacitySeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {

                @Override
                public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                    opacity = progress;
                    // Dividing progress by 255 maps 255 to fully opaque and 128 to about half.
                    previewImage.setAlpha(opacity / 255f);
                }

                @Override
                public void onStartTrackingTouch(SeekBar seekBar) {
                }

                @Override
                public void onStopTrackingTouch(SeekBar seekBar) {
                }
            });

            alphaSeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {

                @Override
                public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                    alpha = progress;

                    // setColorFilter with a plain colour tints in SRC_ATOP mode, so the colour's
                    // alpha sets how strongly the tint covers the image. Each bar rebuilds the
                    // tint from all four current values, so the order of changes does not matter.
                    previewImage.setColorFilter(Color.argb(alpha, red, green, blue));
                }

                @Override
                public void onStartTrackingTouch(SeekBar seekBar) {
                }

                @Override
                public void onStopTrackingTouch(SeekBar seekBar) {
                }
            });

            redSeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {

                @Override
                public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                    red = progress;
                    previewImage.setColorFilter(Color.argb(alpha, red, green, blue));
                }

                @Override
                public void onStartTrackingTouch(SeekBar seekBar) {
                }

                @Override
                public void onStopTrackingTouch(SeekBar seekBar) {
                }
            });

            greenSeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {

                @Override
                public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                    green = progress;
                    previewImage.setColorFilter(Color.argb(alpha, red, green, blue));
                }

                @Override
                public void onStartTrackingTouch(SeekBar seekBar) {
                }

                @Override
                public void onStopTrackingTouch(SeekBar seekBar) {
                }
            });

            blueSeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {

                @Override
                public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                    blue = progress;
                    previewImage.setColorFilter(Color.argb(alpha, red, green, blue));
                }

                @Override
                public void onStartTrackingTouch(SeekBar seekBar) {
                }

                @Override
                public void onStopTrackingTouch(SeekBar seekBar) {
                }
            });

            // The fields are reset first, so the seek bar callbacks that setProgress triggers
            // rebuild the preview from the defaults. A bar already at its default gets no callback
            // and needs none.
            resetButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {

                    opacity = 255;
                    alpha = 0;
                    red = 0;
                    green = 0;
                    blue = 0;

                    opacitySeekBar.setProgress(255);
                    alphaSeekBar.setProgress(0);
                    redSeekBar.setProgress(0);
                    greenSeekBar.setProgress(0);
                    blueSeekBar.setProgress(0);

                }
            });

            applyButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {

                    // The dialog is dismissed first, but previewImage is still referenced and is
                    // rendered below.
                    dismiss();

                    try {
                        // The drawing cache renders the preview with its tint. The copy is then
                        // drawn with a Paint of alpha opacity, so an opacity of 128 puts the
                        // tinted image into the sticker at about half strength. Any exception
                        // drops the sticker without a message.
                        previewImage.buildDrawingCache();
                        Bitmap bitmap = previewImage.getDrawingCache();
                        Bitmap finalBitmap = Bitmap.createBitmap(bitmap.getWidth(), bitmap.getHeight(), Bitmap.Config.ARGB_8888);

                        Canvas canvas = new Canvas(finalBitmap);
                        Paint paint = new Paint();
                        paint.setAlpha(opacity);
                        canvas.drawBitmap(bitmap, 0, 0, paint);

                        addSticker(getActivity(), finalBitmap);

                    } catch (Exception e) {

                    }
                }
            });


            return v;
        }

        @Override
        public void onStart() {
            super.onStart();
            Window window = getDialog().getWindow();
            WindowManager.LayoutParams adjustParams = window.getAttributes();
            adjustParams.width = screenWidth;
            adjustParams.height = screenHeight;
            window.setAttributes(adjustParams);

        }
    }

    /**
     * Every filter starts from a mutable copy of the AdData bottom bitmap rather than from
     * currentBitmap, so choosing filters one after another does not stack them. The stored bitmap
     * is never the object handed to the filter. Without a decoded photo there is nothing to
     * filter.
     */
    @Override
    public void onFilterApplied(Filter filter) {

        if (AdData.getBottomBitmap() == null) {
            return;
        }

        // copy with true makes a mutable bitmap in the base's own config, so each filter run works
        // on fresh pixels.
        currentBitmap = filter.processFilter(AdData.getBottomBitmap().copy(AdData.getBottomBitmap().getConfig(), true));

        galleryImage.setImageBitmap(currentBitmap);
    }

    /**
     * Binds ThumbnailItems to the filter strip and forwards a tap to listener.onFilterApplied with
     * that item's filter.
     */
    public class ThumbnailAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
        private final String tag = "THUMBNAILS_ADAPTER";

        /**
         * A value of -1 means nothing has been chosen yet, so the first tap on any position
         * applies its filter. Tapping the chosen position again is ignored until another one is
         * picked. The filter button builds a new adapter on each tap, which starts again from -1.
         */
        private int selectedPosition = -1;
        private FilterListener listener;
        private List<ThumbnailItem> items;

        public ThumbnailAdapter(List<ThumbnailItem> thumbItems, FilterListener listener) {
            this.items = thumbItems;
            this.listener = listener;

        }

        @Override
        public int getItemCount() {
            return items.size();
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

            View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.list_thumbnail_item, parent, false);

            return new ThumbnailViewHolder(v);
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, final int i) {

            final ThumbnailItem item = items.get(i);

            ThumbnailViewHolder holder = (ThumbnailViewHolder) viewHolder;

            holder.thumbnailView.setImageBitmap(item.bitmap);
            holder.thumbnailView.setScaleType(ImageView.ScaleType.FIT_START);

            // Each bind fades the thumbnail in from transparent over 250 ms, so rows that are
            // bound again on scroll also fade in.
            animateItemIn(holder.thumbnailView, i);

            holder.thumbnailView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    if (selectedPosition != i) {
                        listener.onFilterApplied(item.filter);
                        selectedPosition = i;
                    }
                }
            });
        }

        private void animateItemIn(View view, int position) {
            com.nineoldandroids.view.ViewHelper.setAlpha(view, 0.0F);

            com.nineoldandroids.view.ViewPropertyAnimator.animate(view).alpha(1f).setDuration(250L).start();
        }

        public class ThumbnailViewHolder extends RecyclerView.ViewHolder {
            public ImageView thumbnailView;

            public ThumbnailViewHolder(View v) {
                super(v);
                thumbnailView = (ImageView) v.findViewById(R.id.thumbnail);
            }
        }

    }

    /**
     * Handles the gallery pick started by the background chooser's gallery button with request
     * code 1. The chosen image becomes canvasLayout's background, or the bundled back drawable
     * when the uri cannot be opened. Cancel and every other result code show the same toast. A
     * null intent or any other failure ends in the generic error toast.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        try {
            if (requestCode == 1) {
                if (resultCode == Activity.RESULT_OK) {
                    Uri selectedImage = data.getData();
                    Drawable drawable;

                    try {
                        InputStream inputStream = getContentResolver().openInputStream(selectedImage);
                        drawable = Drawable.createFromStream(
                                inputStream, selectedImage.toString());
                        inputStream.close();
                    } catch (FileNotFoundException e) {
                        drawable = getResources().getDrawable(R.drawable.back);
                    }

                    // setBackground exists from Jelly Bean on, and older versions take
                    // setBackgroundDrawable.
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                        canvasLayout.setBackground(drawable);
                    } else {
                        canvasLayout.setBackgroundDrawable(drawable);
                    }

                } else if (resultCode == Activity.RESULT_CANCELED) {

                    Toast.makeText(getApplicationContext(),
                            "Picture was not taken", Toast.LENGTH_SHORT).show();
                } else {

                    Toast.makeText(getApplicationContext(),
                            "Picture was not taken", Toast.LENGTH_SHORT).show();
                }
            }
        } catch (Exception e) {
            Toast.makeText(getApplicationContext(),
                    "Something Went Wrong. Please Try Again Later.", Toast.LENGTH_SHORT)
                    .show();
        }
    }

    /**
     * Back returns to MainBelraVelActivity, clearing the activities above it, and drops the
     * sticker bitmap held in the static field.
     */
    @Override
    public void onBackPressed() {

        argbSourceBitmap = null;
        Intent intent = new Intent(this, MainBelraVelActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        startActivity(intent);
        finish();
    }

    /**
     * Sets up paths, the screen size, the ad, the views and every button handler, and decodes the
     * photo once canvasLayout has a size. The extras lookup, the default background and the layout
     * listener share one try. A missing extras bundle therefore skips decoding without stopping
     * the rest of the setup below.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_frame_galleryactivity);

        // appDir is on external storage under the app name; the dialogs unpack assets and list
        // folders there.
        appDir = Environment.getExternalStorageDirectory() + File.separator + getString(R.string.app_name) + "/.Photos/Car";

        try {
            DisplayMetrics metrics = new DisplayMetrics();
            getWindowManager().getDefaultDisplay().getMetrics(metrics);

            screenWidth = metrics.widthPixels;
            screenHeight = metrics.heightPixels;
        } catch (Exception e) {
            // The fallback size is also used for the dialog windows and for the decode box when
            // the canvas has no size yet.
            screenWidth = 720;
            screenHeight = 1080;
        }

        //ADVIEW
        adView=(AdView)findViewById(R.id.adView);
        AdRequest adRequest=new AdRequest.Builder().build();
        adView.loadAd(adRequest);
        // The ad view is made visible only after an ad has loaded. A failed load leaves it as the
        // layout set it.
        adView.setAdListener(new AdListener() {
            @Override
            public void onAdLoaded() {
                adView.setVisibility(View.VISIBLE);
            }

            @Override
            public void onAdFailedToLoad(int i) {
            }

            @Override
            public void onAdOpened() {

            }

            @Override
            public void onAdLeftApplication() {
            }

            @Override
            public void onAdClosed() {
            }
        });

        themeLayout = (RelativeLayout) findViewById(R.id.rl_theme);
        galleryImage = (ImageView) findViewById(R.id.galleryimage);
        canvasLayout = (RelativeLayout) findViewById(R.id.main_rl);

        stickerContainer = (RelativeLayout) findViewById(R.id.rl_content_root);

        thumbnailList = (RecyclerView) findViewById(R.id.thumbnails);

        floatingMenu = (FloatingActionsMenu) findViewById(R.id.floating_menu);
        stickersButton = (FloatingActionButton) findViewById(R.id.multiple_actions);
        stickersButton.setTitle("Stickers");
        framesButton = (FloatingActionButton) findViewById(R.id.btn_frame);
        framesButton.setTitle("Frames");

        // The stickers button collapses the menu before opening StickerPickerDialog; the frames
        // button below does the same before FramePickerDialog.
        stickersButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                floatingMenu.collapse();
                floatingMenu.clearAnimation();

                FragmentManager ft = getFragmentManager();

                DialogFragment stickerDialog = new StickerPickerDialog();
                stickerDialog.show(ft, "true");

            }
        });

        framesButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                floatingMenu.collapse();
                floatingMenu.clearAnimation();

                FragmentManager ft = getFragmentManager();

                DialogFragment frameDialog = new FramePickerDialog();
                frameDialog.show(ft, "true");
            }
        });

        nameArtButton = (LinearLayout) findViewById(R.id.nameart);
        filterButton = (LinearLayout) findViewById(R.id.filter);
        backgroundButton = (LinearLayout) findViewById(R.id.background);
        eraseButton = (LinearLayout) findViewById(R.id.erase);
        doneButton = (LinearLayout) findViewById(R.id.done);

        textViews = new ArrayList();

        slideInLeftAnimation=AnimationUtils.loadAnimation(this, android.R.anim.slide_in_left);
        slideOutRightAnimation=AnimationUtils.loadAnimation(this, android.R.anim.slide_out_right);
        slideInRightAnimation=AnimationUtils.loadAnimation(this,R.anim.slide_in_right);
        slideOutLeftAnimation=AnimationUtils.loadAnimation(this, R.anim.slide_out_left);

        overlayViews = new ArrayList<>();

        try {
            Bundle bundle = this.getIntent().getExtras();

            // An empty "uri" extra leaves imageUri unchanged. A missing bundle throws and skips to
            // the end of this try.
            if (!bundle.getString("uri").equals(""))
                imageUri = Uri.parse(bundle.getString("uri"));

            try {

                // The sixth file in bgs, in the order listFiles returns, becomes the default
                // canvas background. With fewer than six files, get(5) throws and the catch leaves
                // backgroundFiles empty.
                File[] files = new File(appDir, "/bgs").listFiles();

                if (files != null) {
                    backgroundFiles = new ArrayList<>(Arrays.asList(files));
                    Bitmap bitmap = MediaStore.Images.Media.getBitmap(getContentResolver(),
                            Uri.fromFile(backgroundFiles.get(5)));

                    Drawable drawable = new BitmapDrawable(getResources(), bitmap);

                    canvasLayout.setBackgroundDrawable(drawable);
                } else backgroundFiles = new ArrayList();
            } catch (Exception e) {
                backgroundFiles = new ArrayList();
            }

            // Decoding waits for the first layout pass so that the canvas size is known, and the
            // listener removes itself so it runs only once. The older remove method is used below
            // Jelly Bean, where the newer one does not exist.
            canvasLayout.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                @Override
                public void onGlobalLayout() {

                    if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN) {
                        canvasLayout.getViewTreeObserver().removeGlobalOnLayoutListener(this);
                    } else {
                        canvasLayout.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                    }

                    int destWidth = canvasLayout.getWidth();
                    int destHeight = canvasLayout.getHeight();

                    // When the canvas reports a zero width or height, the screen size is used as
                    // the decode box instead.
                    if (destWidth != 0 && destHeight != 0) {

                        currentBitmap = decodeScaledBitmap(FrameGalleryActivity.this,
                                imageUri, destWidth, destHeight);
                        // The decoded photo is stored as AdData's base, which onFilterApplied
                        // copies for every filter. A failed decode stores null both there and in
                        // currentBitmap, and the filter and erase actions then return at once.
                        AdData.setBottomBitmap(currentBitmap);
                        galleryImage.setImageBitmap(currentBitmap);

                        GestureTouchListener gesture = new GestureTouchListener();

                        galleryImage.setOnTouchListener(gesture);

                    } else {

                        currentBitmap = decodeScaledBitmap(FrameGalleryActivity.this,
                                imageUri, screenWidth, screenHeight);

                        AdData.setBottomBitmap(currentBitmap);

                        galleryImage.setImageBitmap(currentBitmap);

                        GestureTouchListener gesture = new GestureTouchListener();

                        galleryImage.setOnTouchListener(gesture);
                    }
                }
            });

        } catch (Exception e) {
            // do nothing
        }

        // The done listener receives the view that a double tap passed to setItem, and writes the
        // text, typeface and colour onto it.
        textEditDialog = new BubbleInputDialog(this);
        textEditDialog.setListener(new BubbleInputDialog.OnDoneListener() {
            @Override
            public void onSelected(View v, String text, Typeface typeface, int color) {

                StickerView curtext = (StickerView) v;

                curtext.setText(text);
                curtext.setTypeface(typeface);
                curtext.setTextcolor(color);
            }
        });

        // Each tap adds a new text sticker and hides the filter strip, showing the floating menu
        // in its place.
        nameArtButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                thumbnailList.setVisibility(View.GONE);
                floatingMenu.setVisibility(View.VISIBLE);

                addTextSticker();
            }
        });

        backgroundButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                thumbnailList.setVisibility(View.GONE);
                floatingMenu.setVisibility(View.VISIBLE);

                // Chooser with three buttons: positive picks an image from the gallery, negative
                // opens a colour wheel, and neutral opens DazzleBackgroundDialog.
                final android.support.v7.app.AlertDialog d = new android.support.v7.app.AlertDialog.Builder(FrameGalleryActivity.this, R.style.Dialog_Theme).create();

                d.setTitle(Html.fromHtml("<font color='#000000'>Background...</font>"));

                d.setMessage(Html.fromHtml("<font color='#000000'>Choose Your Background.</font>"));

                d.setIcon(R.drawable.background);

                d.getWindow().setLayout(WindowManager.LayoutParams.WRAP_CONTENT, WindowManager.LayoutParams.WRAP_CONTENT);

                d.setButton(DialogInterface.BUTTON_POSITIVE, "Gallary", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int which) {
                        dialogInterface.dismiss();
                        Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
                        intent.setType("image/*");
                        // Request code 1 is the code that onActivityResult checks for.
                        startActivityForResult(intent, 1);
                    }
                });

                d.setButton(DialogInterface.BUTTON_NEGATIVE, "Color", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {

                        String title = String.valueOf(Html.fromHtml("<font color='#000000'>Choose Color</font>"));
                        final ColorPickerDialogBuilder colorBuilder = ColorPickerDialogBuilder.with(FrameGalleryActivity.this)
                                .setTitle(title)
                                .wheelType(ColorPickerView.WHEEL_TYPE.FLOWER)
                                .density(12)
                                .setOnColorSelectedListener(new OnColorSelectedListener() {
                                    // Colour changes made while dragging are not applied; only Ok
                                    // sets the background.
                                    @Override
                                    public void onColorSelected(int selectedColor) {

                                    }
                                })
                                .setPositiveButton("Ok", new ColorPickerClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int selectedColor, Integer[] allColors) {

                                        // The colour picker and the outer chooser are both
                                        // dismissed before the colour is set on canvasLayout.
                                        d.dismiss();
                                        dialog.dismiss();
                                        canvasLayout.setBackgroundColor(selectedColor);

                                    }
                                })
                                .setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {

                                        d.dismiss();
                                        dialog.dismiss();

                                    }
                                });
                        colorBuilder.build()
                                .show();

                    }

                });

                d.setButton(DialogInterface.BUTTON_NEUTRAL, "Dazzle", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {

                        FragmentManager ft = getFragmentManager();

                        DialogFragment dazzleBGDialog = new DazzleBackgroundDialog();
                        dazzleBGDialog.show(ft, "true");
                    }
                });

                d.show();

                // The message view exists only after show, so the asset typeface is applied after
                // the dialog is shown.
                Typeface type = Typeface.createFromAsset(getAssets(), "fontotf (9).otf");

                TextView message = (TextView) d.findViewById(android.R.id.message);

                message.setTypeface(type);
            }

        });

        // Flips the filter strip and the floating menu, each on its own. Every tap gives the strip
        // a new horizontal layout manager and a freshly loaded adapter, which also resets the
        // selected filter.
        filterButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                if (thumbnailList.getVisibility() == View.VISIBLE) {
                    thumbnailList.setVisibility(View.GONE);
                } else {
                    thumbnailList.setVisibility(View.VISIBLE);
                }

                if (floatingMenu.getVisibility() == View.VISIBLE) {
                    floatingMenu.setVisibility(View.GONE);
                } else {
                    floatingMenu.setVisibility(View.VISIBLE);
                }

                LinearLayoutManager layoutManager = new LinearLayoutManager(FrameGalleryActivity.this);
                layoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
                layoutManager.scrollToPosition(0);
                thumbnailList.setLayoutManager(layoutManager);
                thumbnailList.setHasFixedSize(true);
                loadThumbnails();
            }
        });

        eraseButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Without a decoded photo there is nothing to erase.
                if (currentBitmap == null) {
                    return;
                }

                thumbnailList.setVisibility(View.GONE);
                floatingMenu.setVisibility(View.VISIBLE);

                FragmentManager ft = getFragmentManager();

                DialogFragment eraseDialog = new EraserDialog();
                eraseDialog.show(ft, "eraser");
            }
        });

        // Takes both current stickers out of edit mode so their handles are not drawn, and hides
        // the strip and the menu. It then captures canvasLayout into AdData's top bitmap and opens
        // FrameSaveActivity.
        doneButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                if (currentText != null)
                    currentText.setInEdit(false);

                if (currentSticker != null)
                    currentSticker.setInEdit(false);

                floatingMenu.setVisibility(View.GONE);
                thumbnailList.setVisibility(View.GONE);

                // captureView draws the canvas at the size it has on screen.
                Bitmap finalViewBitmap = captureView(canvasLayout);

                Intent intent;
                if (finalViewBitmap == null) {
                    finalViewBitmap = renderViewToBitmap(canvasLayout);
                    intent = new Intent(FrameGalleryActivity.this, FrameSaveActivity.class);
                    AdData.setTopBitmap(finalViewBitmap);
                    startActivity(intent);
                } else {
                    intent = new Intent(FrameGalleryActivity.this, FrameSaveActivity.class);
                    AdData.setTopBitmap(finalViewBitmap);
                    startActivity(intent);
                }
            }
        });

    }
    /**
     * Shows the floating menu again on return, for example after Done hid it before opening
     * FrameSaveActivity.
     */
    @Override
    protected void onResume() {
        super.onResume();
        floatingMenu.setVisibility(View.VISIBLE);
    }

}
