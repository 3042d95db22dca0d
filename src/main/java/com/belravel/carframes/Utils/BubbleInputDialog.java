/*
 * Builds a full-screen translucent dialog where the user types sticker text, picks a color from
 * eleven random swatches or a color wheel, and picks a font from a horizontal list of bundled
 * typefaces. setupViews wires all the controls once, from the constructor. The listeners write the
 * shared selectedColor and selectedTypeface fields and restyle the input field as they change.
 * Typing updates a remaining-count label, which the done button reads back to allow or block
 * submission. The done path may show an interstitial ad before submit hands the item, text, font
 * and color to the OnDoneListener; setItem and setListener supply the item being edited and the
 * receiver.
 */
package com.belravel.carframes.Utils;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.Html;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.flask.colorpicker.ColorPickerView;
import com.flask.colorpicker.OnColorSelectedListener;
import com.flask.colorpicker.builder.ColorPickerClickListener;
import com.flask.colorpicker.builder.ColorPickerDialogBuilder;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;
import com.belravel.carframes.R;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;

/**
 * Dialog for entering sticker text and choosing its font and color.
 */
public class BubbleInputDialog extends Dialog {
    /**
     * Used for resources, assets, ads and toasts throughout the dialog.
     */
    private Activity activity;
    /**
     * Placeholder text, fetched once from resources. setItem compares the item's text with it to
     * decide whether to start with an empty field.
     */
    private final String defaultText;

    private TextView doneButton;
    private TextView countText;
    private EditText inputText;
    /**
     * Eleven preset swatches. Each gets a random background color in setupViews and copies that
     * color into selectedColor when tapped.
     */
    private LinearLayout colorSwatch1,colorSwatch2,colorSwatch3,colorSwatch4,colorSwatch5,colorSwatch6,colorSwatch7,colorSwatch8,colorSwatch9,colorSwatch10,colorSwatch11;
    /**
     * Opens the wheel color picker rather than holding a fixed color.
     */
    private ImageView colorPickerButton ;
    private RecyclerView stylesList;

    /**
     * setupViews fills typefaces and styleNames in step, so index i in both lists describes the
     * same style. StyleAdapter depends on this when it indexes both lists by position.
     */
    private ArrayList<Typeface> typefaces = new ArrayList<>();
    private List<String> styleNames = new ArrayList<>();

    /**
     * The item being edited. setItem sets it, and submit hands it back to the listener unchanged.
     */
    private StickerView selectedItem;
    /**
     * Text color reported on submit. It stays white until a swatch or the picker changes it.
     */
    private int selectedColor = Color.WHITE;
    /**
     * Stays null until a style is tapped, so the listener can receive a null typeface.
     */
    private Typeface selectedTypeface;
    private OnDoneListener listener;

    /**
     * Preloaded in setupViews, so the done button can show it at once if loading has finished by
     * then.
     */
    private InterstitialAd interstitialAd;
    /**
     * Seeded from the clock; only randomColor draws from it.
     */
    private Random random=new Random(System.currentTimeMillis());




    /**
     * Uses a translucent theme with no title bar and builds every view right away, so setItem and
     * setListener work as soon as the dialog exists.
     */
    public BubbleInputDialog(Activity activity) {
        super(activity, android.R.style.Theme_Translucent_NoTitleBar);
        this.activity = activity;
        defaultText = activity.getString(R.string.double_click_input_text);
         setupViews();
    }

    private void setupViews() {
        setContentView(R.layout.view_input_dialog);
        // Errors in the interstitial setup are swallowed. interstitialAd may then be null or never
        // loaded, and the done button checks for both cases before showing it.
        try {
           interstitialAd=new InterstitialAd(activity);
            interstitialAd.setAdUnitId(activity.getString(R.string.Admob_Intrestial1));
            AdRequest adRequest1 = new AdRequest.Builder().build();
            interstitialAd.loadAd(adRequest1);
        } catch (Exception e) {
        }
        // The banner in the layout loads on its own, separately from the interstitial.
        AdView adView = (AdView) findViewById(R.id.adView);
        AdRequest adRequest = new AdRequest.Builder().build();
        adView.loadAd(adRequest);

        colorSwatch1=(LinearLayout)findViewById(R.id.ll_1);
        colorSwatch2=(LinearLayout)findViewById(R.id.ll_2);
        colorSwatch3=(LinearLayout)findViewById(R.id.ll_3);
        colorSwatch4=(LinearLayout)findViewById(R.id.ll_4);
        colorSwatch5=(LinearLayout)findViewById(R.id.ll_5);
        colorSwatch6=(LinearLayout)findViewById(R.id.ll_6);
        colorSwatch7=(LinearLayout)findViewById(R.id.ll_7);
        colorSwatch8=(LinearLayout)findViewById(R.id.ll_8);
        colorSwatch9=(LinearLayout)findViewById(R.id.ll_9);
        colorSwatch10=(LinearLayout)findViewById(R.id.ll_10);
        colorSwatch11=(LinearLayout)findViewById(R.id.ll_11);

        colorPickerButton = (ImageView) findViewById(R.id.ll_12);
        doneButton = (TextView) findViewById(R.id.tv_action_done);
        inputText = (EditText) findViewById(R.id.et_bubble_input);
        countText = (TextView) findViewById(R.id.tv_show_count);
        // The swatches get new random colors each time a dialog is created; randomColor sets the
        // range.
        colorSwatch1.setBackgroundColor(randomColor());
        colorSwatch2.setBackgroundColor(randomColor());
        colorSwatch3.setBackgroundColor(randomColor());
        colorSwatch4.setBackgroundColor(randomColor());
        colorSwatch5.setBackgroundColor(randomColor());
        colorSwatch6.setBackgroundColor(randomColor());
        colorSwatch7.setBackgroundColor(randomColor());
        colorSwatch8.setBackgroundColor(randomColor());
        colorSwatch9.setBackgroundColor(randomColor());
        colorSwatch10.setBackgroundColor(randomColor());
        colorSwatch11.setBackgroundColor(randomColor());
        // All eleven swatch listeners do the same thing. Each reads its own swatch's background
        // and, only if it is a plain ColorDrawable, makes that color the current text color.
        // Backgrounds of any other type are ignored.
        colorSwatch1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                Drawable drawable = colorSwatch1.getBackground();
                if(drawable instanceof ColorDrawable){
                    selectedColor = ((ColorDrawable) drawable).getColor();
                    inputText.setTextColor(selectedColor);
                }


            }
        });
        colorSwatch2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Drawable drawable = colorSwatch2.getBackground();
                if(drawable instanceof ColorDrawable){
                    selectedColor = ((ColorDrawable) drawable).getColor();
                    inputText.setTextColor(selectedColor);
                }
            }
        });
        colorSwatch3.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Drawable drawable = colorSwatch3.getBackground();
                if(drawable instanceof ColorDrawable){
                    selectedColor = ((ColorDrawable) drawable).getColor();
                    inputText.setTextColor(selectedColor);
                }
            }
        });
        colorSwatch4.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Drawable drawable = colorSwatch4.getBackground();
                if(drawable instanceof ColorDrawable){
                    selectedColor = ((ColorDrawable) drawable).getColor();
                    inputText.setTextColor(selectedColor);
                }
            }
        });
        colorSwatch5.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Drawable drawable = colorSwatch5.getBackground();
                if(drawable instanceof ColorDrawable){
                    selectedColor = ((ColorDrawable) drawable).getColor();
                    inputText.setTextColor(selectedColor);
                }
            }
        });
        colorSwatch6.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Drawable drawable = colorSwatch6.getBackground();
                if(drawable instanceof ColorDrawable){
                    selectedColor = ((ColorDrawable) drawable).getColor();
                    inputText.setTextColor(selectedColor);
                }
            }
        });
        colorSwatch7.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Drawable drawable = colorSwatch7.getBackground();
                if(drawable instanceof ColorDrawable){
                    selectedColor = ((ColorDrawable) drawable).getColor();
                    inputText.setTextColor(selectedColor);
                }
            }
        });
        colorSwatch8.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Drawable drawable = colorSwatch8.getBackground();
                if(drawable instanceof ColorDrawable){
                    selectedColor = ((ColorDrawable) drawable).getColor();
                    inputText.setTextColor(selectedColor);
                }

            }
        });
        colorSwatch9.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Drawable drawable = colorSwatch9.getBackground();
                if(drawable instanceof ColorDrawable){
                    selectedColor = ((ColorDrawable) drawable).getColor();
                    inputText.setTextColor(selectedColor);
                }

            }
        });
        colorSwatch10.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Drawable drawable = colorSwatch10.getBackground();
                if(drawable instanceof ColorDrawable){
                    selectedColor = ((ColorDrawable) drawable).getColor();
                    inputText.setTextColor(selectedColor);
                }

            }
        });
        colorSwatch11.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Drawable drawable = colorSwatch11.getBackground();
                if(drawable instanceof ColorDrawable){
                    selectedColor = ((ColorDrawable) drawable).getColor();
                    inputText.setTextColor(selectedColor);
                }

            }
        });
        colorPickerButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Only the Ok button commits a color. The live selection listener is empty, so
                // moving the wheel changes nothing until Ok is pressed, and Cancel keeps the
                // previous color.
                ColorPickerDialogBuilder.with(activity).setTitle(String.valueOf(Html.fromHtml("<font color='#000000'>Choose Color</font>")))
                        .wheelType(ColorPickerView.WHEEL_TYPE.FLOWER)
                        .density(12)
                        .setOnColorSelectedListener(new OnColorSelectedListener() {

                            @Override
                            public void onColorSelected(int selectedColor) {
                            }
                        })
                        .setPositiveButton("Ok", new ColorPickerClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int selectedColor, Integer[] allColors) {
                                dialog.dismiss();
                                    // The callback parameter has the same name as the field, so
                                    // the field must be qualified with BubbleInputDialog.this.
                                    BubbleInputDialog.this.selectedColor=selectedColor;
                                inputText.setTextColor(BubbleInputDialog.this.selectedColor);

                            }
                        })
                        .setNegativeButton("Cancel",new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialogInterface, int i) {
                                dialogInterface.dismiss();
                            }
                        })
                        .build()
                        .show();

            }
        });

        // Horizontal strip of font previews, scrolled to the first style.
        stylesList = (RecyclerView) findViewById(R.id.styles);
        LinearLayoutManager manager = new LinearLayoutManager(activity);
        manager.setOrientation(LinearLayoutManager.HORIZONTAL);
        manager.scrollToPosition(0);
        stylesList.setLayoutManager(manager);
        stylesList.setHasFixedSize(true);

        // Loads the assets "font (1).ttf" through "font (58).ttf". A name is added only after its
        // typeface loads, so a missing or unreadable file drops that style from both lists, and
        // later styles move down one index.
        for (int i = 0; i < 58; i++) {
            try {
               typefaces.add(Typeface.createFromAsset(activity.getAssets(), "font (" + Integer.toString(i + 1) + ").ttf"));
               styleNames.add("This \n   is \n     TTFStyle" + Integer.toString(i + 1));
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        // Does the same for "fontotf (1).otf" through "fontotf (29).otf" and appends them after
        // the TTF styles, which gives at most 87 styles.
        for (int i = 0; i < 29; i++) {
            try {
                typefaces.add(Typeface.createFromAsset(activity.getAssets(), "fontotf (" + Integer.toString(i + 1) + ").otf"));
                styleNames.add("This \n   is \n     OTFStyle" + Integer.toString(i + 1));

            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        // The adapter is attached after both loops, so it sees the full lists from the start.
        stylesList.setAdapter(new StyleAdapter());

        inputText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Shows how much room is left against a limit of 33 weighted units, as measured by
                // TextLengthUtils. For a weighted length of 40, the label shows -7 in the accent
                // color, and the done button will refuse to submit. At a length of 33, it shows 0
                // in black.
                long bytes = TextLengthUtils.getWeightedLength(s);
                countText.setText(String.valueOf(33 - bytes));
                if (bytes > 33) {
                    countText.setTextColor(activity.getResources().getColor(R.color.colorAccent));
                } else {
                    countText.setTextColor(Color.parseColor("#000000"));
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

        // The keyboard's Done action goes straight to submit. It does not pass through the counter
        // check, the empty-text check or the ad flow that the done button applies.
        inputText.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                if (actionId == EditorInfo.IME_ACTION_DONE) {
                    submit();
                    return true;
                }
                return false;
            }
        });

        doneButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Reads the remaining count back from the counter text, so that text must be a
                // plain integer. A count below 0 blocks submission.
                long count = Integer.valueOf(countText.getText().toString());
                if (count < 0) {
                    Toast.makeText(activity, "over_text_limit", Toast.LENGTH_SHORT).show();
                    return;
                } else {
                    // Empty text is rejected with a toast, and the dialog stays open.
                    if (inputText.getText().toString().equals("")) {

                        Toast.makeText(activity, "Please Enter Text", Toast.LENGTH_SHORT).show();

                    } else {
                                   // If the preloaded ad is ready, submission waits for that ad to
                                   // close; onAdFailedToLoad also leads to submit.
                                   if (interstitialAd != null && interstitialAd.isLoaded()) {
                                       interstitialAd.show();
                                      interstitialAd.setAdListener(new AdListener() {
                                        @Override
                                        public void onAdClosed() {
                                                    super.onAdClosed();
                                                    submit();
                                                }

                                               @Override
                                               public void onAdFailedToLoad(int i) {
                                                   submit();
                                               }

                                           });
                                          }
                                  else
                                      {
                                          // Otherwise a fresh interstitial is requested and shown
                                          // whenever it finishes loading. Meanwhile submit runs at
                                          // once, without waiting for that ad.
                                          final InterstitialAd ad=new InterstitialAd(activity);
                                          ad.setAdUnitId(activity.getString(R.string.Admob_Intrestial1));
                                          AdRequest adRequest = new AdRequest.Builder().build();
                                          ad.loadAd(adRequest);
                                          ad.setAdListener(new AdListener() {
                                              @Override
                                              public void onAdLoaded() {
                                                  if(ad.isLoaded())
                                                      ad.show();
                                              }

                                              @Override
                                              public void onAdFailedToLoad(int i) {
                                              }
                                          });
                                          submit();
                                      }


                            }
                        }

                }

        });

    }

    private void submit() {
        // Closes the dialog first, and the dismiss override also hides the keyboard. With no
        // listener set, closing is all that happens.
        dismiss();
        if (listener != null) {
            // An empty field reaches the listener as an empty string.
            String text = TextUtils.isEmpty(inputText.getText()) ? "" : inputText.getText().toString();
            listener.onSelected(selectedItem, text, selectedTypeface, selectedColor);
        }
    }
    /**
     * Averages each random channel with black's channel, which is 0, so every channel falls in
     * 0..127 and all swatches are darker shades. For example, draws of 200, 90 and 255 for red,
     * green and blue give rgb(100, 45, 127).
     */
    public int randomColor()
    {
        int red=Color.red(Color.BLACK);
        int blue=Color.blue(Color.BLACK);
        int green=Color.green(Color.BLACK);
        return Color.rgb((red +random.nextInt(256))/2,(green +random.nextInt(256))/2,(blue +random.nextInt(256))/2);

    }


    /**
     * Receiver used by submit; without one, submit only closes the dialog.
     */
    public void setListener(OnDoneListener listener) {
        this.listener = listener;
    }

    /**
     * Expects a non-null item with non-null text. Text equal to the placeholder clears the field,
     * so the user starts with an empty field. Any other text is loaded, with the cursor placed at
     * its end.
     */
    public void setItem(StickerView item) {
        this.selectedItem = item;
        if (defaultText.equals(item.getText())) {
            inputText.setText("");
        } else {
            inputText.setText(item.getText());
            inputText.setSelection(item.getText().length());
        }
    }

    /**
     * submit relies on this override to take the keyboard down when the dialog closes.
     */
    @Override
    public void dismiss() {
        InputMethodManager manager = (InputMethodManager) inputText.getContext()
                .getSystemService(Context.INPUT_METHOD_SERVICE);
        // Hides the keyboard while the input is still attached and has its window token.
        manager.hideSoftInputFromWindow(inputText.getWindowToken(), 0);
        super.dismiss();
    }

    /**
     * After the dialog shows, waits 500 ms and then toggles the soft keyboard, which brings it up
     * for the input field if it is hidden.
     */
    @Override
    public void show() {
        super.show();
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                InputMethodManager manager = (InputMethodManager) inputText.getContext()
                        .getSystemService(Context.INPUT_METHOD_SERVICE);
                manager.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);
            }
        }, 500);
    }

    /**
     * Receives the edited item, the final text, the chosen typeface (which may be null) and the
     * color.
     */
    public interface OnDoneListener {
        void onSelected(View targetView, String inputText, Typeface typeface, int color);
    }

    /**
     * Shows one preview row per entry in styleNames. Each label is drawn in its matching typeface,
     * and tapping a label selects that font.
     */
    public class StyleAdapter extends RecyclerView.Adapter {

        @Override
        public int getItemCount() {
            return styleNames.size();
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            return createHolder(parent, viewType);
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            bindItem((StyleViewHolder) holder, position);
        }

        /**
         * The position is captured in the click listener, so a tap selects the typeface at the
         * index this holder was last bound to. It also applies that typeface to the input field at
         * once.
         */
        public void bindItem(final StyleViewHolder holder, final int position) {
            holder.label.setTypeface(typefaces.get(position));
            holder.label.setText(styleNames.get(position));

            holder.label.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    selectedTypeface = typefaces.get(position);
                    inputText.setTypeface(typefaces.get(position));
                }
            });
        }

        /**
         * Inflates the row without attaching it, so the RecyclerView can attach it itself.
         */
        public StyleViewHolder createHolder(ViewGroup parent, int type) {
            View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.styles_list, parent, false);
            return new StyleViewHolder(v);
        }

        /**
         * Holds the single label view of a style row.
         */
        public class StyleViewHolder extends RecyclerView.ViewHolder {
            TextView label;
            public StyleViewHolder(View itemView) {
                super(itemView);
                label = (TextView) itemView.findViewById(R.id.listimg);
            }
        }
    }
}
