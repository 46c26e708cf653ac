/*
 * A details panel for a movie that inflates a fixed layout into itself and drives D-pad focus
 * among its synopsis, play, selections and collect controls by hand. Each key listener acts only
 * on ACTION_DOWN: it makes the current view unfocusable and the target focusable, with the focus
 * request posted to the target's message queue. Pressing down from any of the three buttons hands
 * control to the registered DismissListener instead. Clicking the synopsis opens an expanded text
 * view, which Back closes. Call setViewFocusable after construction to place the first focus on
 * the play button and set its label and the poster's visibility.
 */
package com.pelsatro.goddess.publics.exo.video;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.Resources;
import android.os.Build;
import android.util.AttributeSet;
import android.view.InflateException;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import com.pelsatro.goddess.publics.utils.CommonUtils;
import app.common.util.log.Logger;
import com.pelsatro.ifunstv.R;
import com.owen.tvrecyclerview.widget.TvRecyclerView;

import java.util.ArrayList;

public class MovieInfoView extends FrameLayout {


    /**
     * Holds the activity found from getContext() when there is one, else the constructor's
     * context; setViewFocusable reads its resources for the play button label.
     */
    private Context activityContext;

    private ImageView posterImage;
    private TextView contentText;
    private Button playButton;
    private ImageButton collectButton;
    private Button selectionsButton;

    /**
     * Expanded synopsis: shown and focused when contentText is clicked, hidden again by Back.
     */
    private TextView maxContentText;
    /**
     * Stays null until setContentListener is called; notifyDismiss does nothing while it is null.
     */
    private DismissListener dismissListener = null;

    public MovieInfoView(Context context) {
        this(context,null);
    }

    public MovieInfoView(Context context, AttributeSet attrs) {
        this(context,attrs,0);
    }

    /**
     * The other two constructors delegate here, so init runs exactly once per instance whichever
     * constructor is used.
     */
    public MovieInfoView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        new ArrayList<>();
        init(context);
    }

    private void init(Context context) {
        if(getActivityContext() != null){
            activityContext = getActivityContext();
        }else {
            activityContext = context;
        }
        inflateLayout(context);
    }

    private Context getActivityContext() {
        return CommonUtils.findActivity(getContext());
    }

    /**
     * Attaches layout_movie_view to this frame, then binds fields, then listeners;
     * bindKeyListeners dereferences the fields that bindViews fills, so this order must hold. A
     * failed inflate prints its trace and is rethrown as a new InflateException without the
     * original cause.
     */
    private void inflateLayout(Context context) {
        try{
            LayoutInflater inflater = LayoutInflater.from(context);
            View layout = inflater.inflate(R.layout.layout_movie_view, this);
            bindViews(layout);
            bindKeyListeners();
        }catch (InflateException e){
            e.printStackTrace();
            throw new InflateException("请添加你的布局layout--MovieInfoView");
        }
    }


    @SuppressLint("NewApi")
    private void bindViews(View layout) {
        TextView titleText = layout.findViewById(R.id.tv_movie_title);
        TextView gradeText = layout.findViewById(R.id.tv_movie_grade);
        TextView regionText = layout.findViewById(R.id.tv_movie_country);
        TextView typeText = layout.findViewById(R.id.tv_movie_type);
        TextView yearText = layout.findViewById(R.id.tv_movie_year);
        TextView directText = layout.findViewById(R.id.tv_movie_direct);
        TextView actorText = layout.findViewById(R.id.tv_movie_actor);
        contentText = layout.findViewById(R.id.tv_movie_content);
        playButton = layout.findViewById(R.id.btn_movie_player);
        collectButton = layout.findViewById(R.id.btn_movie_collect);
        selectionsButton = layout.findViewById(R.id.btn_movie_selections);
        View colecetionLayout = layout.findViewById(R.id.rl_bottom_selections);

        posterImage = layout.findViewById(R.id.iv_movie_image);
        TvRecyclerView numberRecyclerView = layout.findViewById(R.id.rv_movie_number);
        TvRecyclerView pageRecyclerView = layout.findViewById(R.id.rv_movie_page);

        ImageView iconImage = layout.findViewById(R.id.iv_movie_icon);


        maxContentText = layout.findViewById(R.id.tv_movie_content_max);


    }



    /**
     * Every listener returns false except in the cases marked below, so the framework still gets
     * the key after the manual focus change.
     */
    private void bindKeyListeners() {
        playButton.setOnKeyListener(new OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                Logger.log("-----------------------"+event);
                if(event.getAction() == KeyEvent.ACTION_DOWN){
                    // Left is consumed so focus cannot leave the panel past the play button.
                    if (keyCode ==KeyEvent.KEYCODE_DPAD_LEFT) {
                        return true;
                    } else if (keyCode == KeyEvent.KEYCODE_DPAD_RIGHT) {
                        setFocusState(playButton,false);
                        // Right skips the selections button when it is not shown and goes straight
                        // to collect.
                        if(selectionsButton.isShown()){
                            setFocusState(selectionsButton,true);
                        }else {
                            setFocusState(collectButton, true);
                        }
                    }else if (keyCode ==KeyEvent.KEYCODE_DPAD_UP) {
                        setFocusState(playButton,false);
                        setFocusState(contentText,true);
                    }else if (keyCode ==KeyEvent.KEYCODE_DPAD_DOWN) {
                        setFocusState(playButton,false);
                        notifyDismiss();
                    }
                }
                return false;
            }
        });

        selectionsButton.setOnKeyListener(new OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                if(event.getAction() == KeyEvent.ACTION_DOWN) {
                    // Selections sits between play and collect: Left goes to play, Right goes to
                    // collect.
                    if (keyCode ==KeyEvent.KEYCODE_DPAD_LEFT) {
                        setFocusState(selectionsButton,false);
                        setFocusState(playButton,true);
                    }else if (keyCode == KeyEvent.KEYCODE_DPAD_RIGHT) {
                        setFocusState(selectionsButton,false);
                        setFocusState(collectButton,true);
                    }  else if (keyCode ==KeyEvent.KEYCODE_DPAD_UP) {
                        setFocusState(selectionsButton,false);
                        setFocusState(contentText,true);
                    }else if (keyCode ==KeyEvent.KEYCODE_DPAD_DOWN) {
                        setFocusState(selectionsButton,false);
                        notifyDismiss();
                    }
                }
                return false;
            }
        });

        collectButton.setOnKeyListener(new OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                if(event.getAction() == KeyEvent.ACTION_DOWN) {
                    if (keyCode ==KeyEvent.KEYCODE_DPAD_LEFT) {
                        setFocusState(collectButton,false);
                        // Mirrors play's Right: when selections is not shown, Left from collect
                        // goes straight to play.
                        if(selectionsButton.isShown()){
                            setFocusState(selectionsButton,true);
                        }else {
                            setFocusState(playButton, true);
                        }
                    } else if (keyCode == KeyEvent.KEYCODE_DPAD_RIGHT) {
                        // Collect is the rightmost control, so Right keeps focus on it.
                        collectButton.requestFocus();
                    }else if (keyCode ==KeyEvent.KEYCODE_DPAD_UP) {
                        setFocusState(collectButton,false);
                        setFocusState(contentText,true);
                    }else if (keyCode ==KeyEvent.KEYCODE_DPAD_DOWN) {
                        setFocusState(collectButton,false);
                        notifyDismiss();
                    }
                }
                return false;
            }
        });

        contentText.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opens the expanded synopsis and moves focus there, so its Back handler below
                // receives the next key.
                maxContentText.setVisibility(View.VISIBLE);
                setFocusState(maxContentText,true);

            }
        });

        contentText.setOnKeyListener(new OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                if(event.getAction() == KeyEvent.ACTION_DOWN) {
                    // Down is the only key handled from the synopsis; it returns focus to the play
                    // button.
                    if (keyCode ==KeyEvent.KEYCODE_DPAD_DOWN) {
                        setFocusState(contentText,false);
                        setFocusState(playButton,true);
                    }
                }
                return false;
            }
        });

        maxContentText.setOnKeyListener(new OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                Logger.log("--------contentTextView-----");
                if(event.getAction() == KeyEvent.ACTION_DOWN) {
                    // Back is consumed so it closes only the expanded text, then the text becomes
                    // unfocusable and focus returns to the synopsis.
                    if (keyCode ==KeyEvent.KEYCODE_BACK) {
                        maxContentText.setVisibility(View.GONE);
                        setFocusState(maxContentText,false);
                        setFocusState(contentText,true);
                        return true;
                    }
                }
                return false;
            }
        });
    }



    @SuppressLint("NewApi")
    private void setFocusState(final View view, boolean isFocus) {
        view.setFocusable(isFocus);
        if(isFocus){
            view.post(new Runnable() {
                @Override
                public void run() {
                    view.requestFocus();
                }
            });
        }
    }



    /**
     * Called from the Down branch of each button after that button gives up focusability.
     */
    private void notifyDismiss() {
        if(dismissListener != null){
            dismissListener.onDismiss();
        }
    }


    /**
     * 为了处理此布局 向下切换时 隐藏和显示
     */
    public interface DismissListener{
          void onDismiss();
    }

    /**
     * Replaces any earlier listener; passing null turns Down-to-dismiss into a plain focus loss.
     */
    public void setContentListener(DismissListener listener){
        this.dismissListener = listener;
    }

    /**
     * Focuses this view first, then hands focus to the play button. With free=true the button
     * reads quit_app and the poster is hidden; with false it reads player_hint and the poster is
     * shown.
     */
    public void setViewFocusable(boolean free) {
        Logger.log("获取焦点");
        this.setFocusable(true);
        this.requestFocus();
       if(playButton != null){
           setFocusState(playButton,true);
           Resources resources = activityContext.getResources();
           playButton.setText(free ? resources.getString(R.string.quit_app): resources.getString(R.string.player_hint));
       }

       if(posterImage != null){
           posterImage.setVisibility(free ? GONE : VISIBLE);
       }
    }

    @SuppressLint("NewApi")
    private void setFavorite(boolean isFavor) {
        int sdkInt = Build.VERSION.SDK_INT;
        if(sdkInt >= Build.VERSION_CODES.LOLLIPOP){
            collectButton.setImageResource(isFavor ? R.drawable.ic_favorite_black_24dp:R.drawable.ic_favor_right);
        }else {
            collectButton.setImageResource(isFavor ? R.drawable.lv_love:R.drawable.ic_favor_right);
        }
    }
}
