/*
 * Runs a live wallpaper that draws a background image plus 25 copies of one sprite bitmap. Each
 * copy slides and turns along its own random curve, from beyond the left edge to beyond the right
 * edge. Each engine drives a Handler loop that reposts drawFrame; each frame advances every sprite
 * one step and gives it a new curve once it finishes its current one. A surface size change
 * rebuilds all the curves. Each visibility change starts or stops the loop and rereads the speed
 * and sprite choice from the default shared preferences.
 */
package com.belravel.carframes.Utils;

import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PathMeasure;
import android.os.Handler;
import android.preference.PreferenceManager;
import android.service.wallpaper.WallpaperService;
import android.view.SurfaceHolder;

import com.belravel.carframes.R;

import java.util.Random;

public class MyWallpaperService extends WallpaperService {
    /**
     * Reloaded on each visibility change, which reads the speed and image settings from it.
     */
    private SharedPreferences prefs;

    public WallpaperService.Engine onCreateEngine() {
        return new WallpaperEngine();
    }
    /**
     * Each engine has its own state. progress, durations and paths are parallel arrays with one
     * slot per sprite, 25 in all.
     */
    private class WallpaperEngine extends WallpaperService.Engine {
        private final Handler handler = new Handler();
        private Random random = new Random();
        private final Runnable drawRunnable = new Runnable() {
            public void run() {
                WallpaperEngine.this.drawFrame();
            }
        };
        private boolean visible = true;
        /**
         * How many frames each sprite has advanced along its current path.
         */
        private int[] progress = new int[25];
        /**
         * How many frames each sprite takes to cross its path; a larger value makes the sprite
         * slower.
         */
        private int[] durations = new int[25];
        /**
         * Base frame count added to the random part of each duration. The preferences overwrite
         * it.
         */
        private int speed = 50;
        private Paint paint;
        private Path[] paths = new Path[25];
        private int surfaceHeight;
        private int surfaceWidth;
        private Canvas canvas = null;
        private SurfaceHolder surfaceHolder = getSurfaceHolder();
        private Matrix matrix = new Matrix();

        /**
         * Starts as the shared logo bitmap, which may be null; in that case drawFrame falls back
         * to the back drawable.
         */
        Bitmap background = AdData.logoBitmap;
        /**
         * All nine sprite choices are decoded up front, so switching sprites never needs a decode.
         */
        Bitmap bitmap1 = BitmapFactory.decodeResource(
                getResources(), R.drawable.e1);
        Bitmap bitmap2 = BitmapFactory.decodeResource(
                getResources(), R.drawable.e2);
        Bitmap bitmap3 = BitmapFactory.decodeResource(
                getResources(), R.drawable.e3);
        Bitmap bitmap4 = BitmapFactory.decodeResource(
                getResources(), R.drawable.e4);
        Bitmap bitmap5 = BitmapFactory.decodeResource(
                getResources(), R.drawable.e5);
        Bitmap bitmap6 = BitmapFactory.decodeResource(
                getResources(), R.drawable.e6);
        Bitmap bitmap7 = BitmapFactory.decodeResource(
                getResources(), R.drawable.e7);
        Bitmap bitmap8 = BitmapFactory.decodeResource(
                getResources(), R.drawable.e8);
        Bitmap bitmap9 = BitmapFactory.decodeResource(
                getResources(), R.drawable.e9);
        /**
         * The sprite drawn on all 25 paths. It is bitmap1 until the preferences pick another.
         */
        private Bitmap currentBitmap;
        /**
         * Scratch values for createPath, overwritten on every call; only the returned path keeps
         * them.
         */
        private int startY;
        private int ctrlX1;
        private int ctrlY1;
        private int ctrlX2;
        private int ctrlY2;
        private int endX;
        private int endY;


        /**
         * Posts the first frame immediately; after that, drawing continues through drawRunnable.
         */
        public WallpaperEngine() {
            super();

            this.handler.post(this.drawRunnable);
        }

        /**
         * Needs surfaceHeight above 200, because nextInt requires a positive bound. Example with
         * startY 300 and draws 50, 100, 40, 120, 80: ctrlX1 350, ctrlY1 400, ctrlX2 460, ctrlY2
         * 280, endY 480. The curve starts at x = -100 and ends at surfaceWidth + 100, so each
         * sprite enters and leaves out of view.
         */
        public Path createPath() {
            Path path = new Path();
            this.startY = this.random.nextInt(this.surfaceHeight - 200);
            path.moveTo(-100.0F, this.startY);
            this.ctrlX1 = (this.startY + this.random.nextInt(100));
            this.ctrlY1 = (this.startY + this.random.nextInt(200));
            this.ctrlX2 = (this.ctrlY1 + 100 - this.random.nextInt(100));
            this.ctrlY2 = (this.ctrlY1 - this.random.nextInt(300));
            this.endX = (this.surfaceWidth + 100);
            this.endY = (this.ctrlY1 + this.random.nextInt(200));
            path.cubicTo(this.ctrlX1, this.ctrlY1, this.ctrlX2, this.ctrlY2, this.endX, this.endY);
            return path;
        }

        /**
         * Once any branch has set background, later frames always take the first branch and only
         * rescale it to the surface size. The sprite loop depends on every paths entry and
         * currentBitmap having been set by onSurfaceChanged and onSurfaceCreated.
         */
        public void drawFrame() {
            try {

                this.canvas = this.surfaceHolder.lockCanvas();
                if (background != null) {
                    background = Bitmap.createScaledBitmap(background, surfaceWidth, surfaceHeight, true);
                    // Cleared to opaque black before the background is drawn.
                    this.canvas.drawColor(Color.BLACK);
                    this.canvas.drawBitmap(background, 0.0F, 0.0F, null);

                } else if (surfaceWidth != 0 && surfaceHeight != 0) {
                    background = BitmapFactory.decodeResource(
                            getResources(), R.drawable.back);
                    background = Bitmap.createScaledBitmap(background, surfaceWidth, surfaceHeight, true);
                    this.canvas.drawColor(Color.BLACK);
                    this.canvas.drawBitmap(background, 0.0F, 0.0F, null);
                } else {
                    background = BitmapFactory.decodeResource(
                            getResources(), R.drawable.back);
                    background = Bitmap.createScaledBitmap(background, background.getWidth(), background.getHeight(), true);
                    this.canvas.drawColor(Color.BLACK);
                    this.canvas.drawBitmap(background, 0.0F, 0.0F, null);
                }

                for (int i = 0; i < 25; i++) {
                    // Each sprite moves an equal slice of its path per frame. For a path 1200 px
                    // long with a duration of 120, step is 10, so at progress 30 the sprite sits
                    // 300 px along the path. The position and tangent matrix turns the bitmap to
                    // follow the curve.
                    PathMeasure pathMeasure = new PathMeasure(this.paths[i], false);
                    float step = pathMeasure.getLength() / this.durations[i];
                    if (this.progress[i] <= this.durations[i]) {
                        pathMeasure.getMatrix(this.progress[i] * step, this.matrix, PathMeasure.POSITION_MATRIX_FLAG | PathMeasure.TANGENT_MATRIX_FLAG);
                        this.canvas.drawBitmap(currentBitmap, this.matrix, null);
                        this.progress[i]++;
                    } else {
                        // The frame that replaces a finished path draws nothing for that sprite.
                        // Its new duration is speed plus 0..49 frames.
                        this.paths[i] = createPath();
                        this.progress[i] = 0;
                        this.durations[i] = this.speed + this.random.nextInt(50);
                    }
                }
            } finally {
                if (this.canvas != null) {
                    this.surfaceHolder.unlockCanvasAndPost(this.canvas);
                }
                // Drops any frame already queued, so one loop runs however often drawFrame is
                // started, and reposts with no delay, so frames run as fast as the handler allows
                // while visible.
                this.handler.removeCallbacks(this.drawRunnable);
                if (this.visible) {
                    this.handler.post(this.drawRunnable);
                }
            }
        }

            public void onDestroy() {
                super.onDestroy();
            }

            /**
             * Records the new size and builds all 25 paths, with durations of speed plus 0..24
             * frames, then draws one frame right away. progress is not reset here, and any
             * exception is swallowed.
             */
            public void onSurfaceChanged(SurfaceHolder holder, int format, int width, int height) {
                try {
                    this.surfaceHeight = height;
                    this.surfaceWidth = width;
                    for (int i = 0; i < 25; i++) {
                        this.paths[i] = createPath();
                        this.durations[i] = this.speed + this.random.nextInt(25);
                    }
                    drawFrame();
                    super.onSurfaceChanged(holder, format, width, height);
                } catch (Exception e) {
                }
            }

            /**
             * Sets the default sprite before any preference is applied.
             */
            public void onSurfaceCreated(SurfaceHolder holder) {
                this.paint = new Paint(Paint.ANTI_ALIAS_FLAG);
                this.paint.setStyle(Paint.Style.STROKE);
                this.paint.setStrokeJoin(Paint.Join.ROUND);
                this.paint.setStrokeWidth(2.0f);
                this.paint.setColor(Color.BLUE);
                currentBitmap = this.bitmap1;

            }



            /**
             * Clearing visible also keeps the finally block in drawFrame from posting another
             * frame.
             */
            public void onSurfaceDestroyed(SurfaceHolder holder) {
                super.onSurfaceDestroyed(holder);
                this.handler.removeCallbacks(this.drawRunnable);
                this.visible = false;
            }

            /**
             * Starts or stops the frame loop, then reapplies the settings each time visibility
             * changes, in either direction.
             */
            public void onVisibilityChanged(boolean visible) {
                this.visible = visible;
                if (visible) {
                    this.handler.post(this.drawRunnable);
                } else {
                    this.handler.removeCallbacks(this.drawRunnable);
                }
                prefs = PreferenceManager.getDefaultSharedPreferences(MyWallpaperService.this.getApplicationContext());

                // Fast maps to 0, Medium to 100 and Slow to 150; any other value keeps the
                // previous speed. With Medium, each crossing takes 100..149 frames.
                String speedSetting = prefs.getString("List_preferences", "Medium");
                switch (speedSetting) {
                    case "Fast":
                        speed = 0;
                        break;
                    case "Medium":
                        speed = 100;
                        break;
                    case "Slow":
                        speed = 150;
                        break;
                    default:
                        break;

                }
                int selectedIndex=-1;
                // The values "1" through "9" select bitmap1 through bitmap9; any other value
                // leaves selectedIndex at -1 and keeps the current sprite.
                String imageSetting = prefs.getString("images", "1");
                switch (imageSetting) {
                    case "1":
                        selectedIndex = 0;
                        break;
                    case "2":
                        selectedIndex = 1;
                        break;
                    case "3":
                        selectedIndex = 2;
                        break;
                    case "4":
                        selectedIndex = 3;
                        break;
                    case "5":
                        selectedIndex = 4;
                        break;
                    case "6":
                        selectedIndex = 5;
                        break;
                    case "7":
                        selectedIndex = 6;
                        break;
                    case "8":
                        selectedIndex = 7;
                        break;
                    case "9":
                        selectedIndex = 8;
                        break;

                    default:
                        break;
                }


                switch (selectedIndex) {
                    case 0:
                        currentBitmap = bitmap1;
                        break;
                    case 1:
                        currentBitmap = bitmap2;
                        break;
                    case 2:
                        currentBitmap = bitmap3;
                        break;
                    case 3:
                        currentBitmap = bitmap4;
                        break;
                    case 4:
                        currentBitmap = bitmap5;

                        break;
                    case 5:
                        currentBitmap = bitmap6;
                        break;
                    case 6:
                        currentBitmap = bitmap7;
                        break;
                    case 7:
                        currentBitmap = this.bitmap8;
                        break;
                    case 8:
                        currentBitmap = bitmap9;
                        break;
                    default:
                        break;
                }
                // Random starting progress of 0..149 spreads the sprites along their paths instead
                // of lining them all up at the left. A sprite whose progress already exceeds its
                // new duration, for example 140 against 110, gets a fresh path on the next frame.
                for (int i = 0; i < 25; i++) {
                    this.durations[i] = this.speed + this.random.nextInt(50);
                    this.progress[i] = this.random.nextInt(150);
                }
                super.onVisibilityChanged(visible);
            }
        }
    }
