/*
 * Wraps one inflated item view, caches its child views by id, and offers chainable binders that
 * adapters call from bindItem. obtain either reuses the holder tagged on a recycled view with the
 * same layout id or inflates a new one. findView resolves each id once per holder. The load
 * methods pass poster URLs to Glide or ImageBuilder with one shared placeholder drawable, and the
 * text setters decide which views show.
 */
package app.vod.adapter;

import android.app.Dialog;
import android.content.Context;
import android.text.Html;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.LayoutRes;
import androidx.cardview.widget.CardView;
import androidx.core.content.ContextCompat;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.pelsatro.goddess.publics.AppConfig;
import com.pelsatro.goddess.publics.TVApplication;
import com.pelsatro.goddess.vod.model.Movie;
import com.pelsatro.goddess.publics.utils.ImageBuilder;
import com.pelsatro.ifunstv.R;
import com.huishi.auxc.view.LabelView;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;

public class ViewHolder {
    /**
     * Maps each view id to the child found for it; the entries stay valid for this holder because
     * itemView does not change after inflation.
     */
    private final SparseArray<View> viewCache = new SparseArray<>();
    private int layoutId;
    private View itemView;
    private Dialog dialog;

    /**
     * Only a positive layout id inflates; otherwise itemView stays null and findView falls back to
     * dialog. The tag lets obtain find this holder again from the view.
     */
    private ViewHolder(Context context, ViewGroup parent, int layoutId, int position) {
        this.layoutId = layoutId;
        if (layoutId > 0) {
            itemView = LayoutInflater.from(context).inflate(layoutId, parent, false);
            itemView.setTag(R.id.tag_view_hold, this);
        }
    }
    /**
     * Passing no content view skips reuse, so this always builds a fresh holder.
     */
    public static ViewHolder obtain(Context context, ViewGroup parent, @LayoutRes int layoutId) {
        return obtain(context, null, parent, layoutId, 0);
    }

    /**
     * Reuse needs a holder tagged under tag_view_hold and a matching layout id. For example, a
     * recycled view inflated from a different layout gets a new holder and a newly inflated view.
     */
    public static ViewHolder obtain(Context context, View contentView, ViewGroup parent, @LayoutRes int layoutId, int position) {
        ViewHolder holder = null;
        if (contentView != null) {
            //通过setTag,getTag方式缓存
            holder = (ViewHolder) contentView.getTag(R.id.tag_view_hold);
        }
        //校验是否可用,convertView对应的layoutid，是否一致。
        if (null == holder || holder.getLayoutId() != layoutId) {
            holder = new ViewHolder(context, parent, layoutId, position);
        } else {
            holder = holder.getSelf(position);
        }
        return holder;

    }

    /**
     * Returns this holder unchanged; position plays no part.
     */
    public ViewHolder getSelf(int position) {
        return this;
    }

    public int getLayoutId() {
        return layoutId;
    }
    /**
     * 返回convertView
     */
    public View getConvertView() {
        return itemView;
    }
    /**
     * 通过viewId获取控件
     **/
    public <T extends View> T findView(int viewId) {
        // A hit returns the cached view. On a miss it searches itemView, or dialog when there is
        // no item view, and stores the result. A stored null reads back as a miss, so a missing id
        // is searched again on each call. The cast is unchecked, so asking for the wrong view type
        // fails at the caller's assignment.
        View view = viewCache.get(viewId);
        if (view == null) {
            if (itemView != null) {
                view = itemView.findViewById(viewId);
            } else if (dialog != null) {
                view = dialog.findViewById(viewId);
            }
            viewCache.put(viewId, view);
        }
        return (T) view;
    }
    public ViewHolder loadPoster(int viewId, Movie movies) {

        ImageView imageView = findView(viewId);
        // One drawable serves as placeholder, fallback and error image.
        RequestOptions options = new RequestOptions().placeholder(R.drawable.pic_load_start).fallback(R.drawable.pic_load_start).error(R.drawable.pic_load_start);
        // The URL is the configured picture base plus the movie's picture path. Glide.with on the
        // application context ties the request to the application's lifecycle rather than to a
        // screen's.
        Glide.with(TVApplication.getInstance()).load(AppConfig.getConfig().getPicApi() + movies.getPicPath()).apply(options).into(imageView);
        return this;
    }
    public ViewHolder loadPosterImage(int viewId, Movie movies) {

        ImageView imageView = findView(viewId);
        RequestOptions options = new RequestOptions().placeholder(R.drawable.pic_load_start).fallback(R.drawable.pic_load_start).error(R.drawable.pic_load_start);
        // Unlike loadPoster, this uses the picture path as a complete URL with no base prefix.
        Glide.with(TVApplication.getInstance()).load(movies.getPicPath()).apply(options).into(imageView);
        return this;
    }

    public ViewHolder displayRoundPoster(int viewId, int titleId, int cardId,Movie movies) {

        ImageView imageView = findView(viewId);
        TextView textView = findView(titleId);
        CardView cardView =findView(cardId);

        // ImageBuilder gets the image view, one drawable for the loading, empty and error states,
        // and the picture base plus picture path as the URL.
        ImageBuilder.with(imageView).forViewId(viewId).setLoadingImage(R.drawable.pic_load_start).
                setEmptyImage(R.drawable.pic_load_start).setErrorImage(R.drawable.pic_load_start)
                .setImageUrl(AppConfig.getConfig().getPicApi() + movies.getPicPath());

        return this;
    }




    public ViewHolder loadImageUrl(int viewId, String url) {
        ImageView imageView = findView(viewId);
        RequestOptions options = new RequestOptions().placeholder(R.drawable.pic_load_start).fallback(R.drawable.pic_load_start).error(R.drawable.pic_load_start);
        // url is treated as a path under the picture base URL.
        Glide.with(TVApplication.getInstance()).load(AppConfig.getConfig().getPicApi() + url).apply(options).into(imageView);
        return this;
    }

    public ViewHolder loadPosterWithPalette(int viewId, int titleId, int cardId,Movie movies) {

        ImageView imageView = findView(viewId);
        TextView textView = findView(titleId);
        CardView cardView =findView(cardId);

        RequestOptions options = new RequestOptions().placeholder(R.drawable.pic_load_start).fallback(R.drawable.pic_load_start).error(R.drawable.pic_load_start);

        // Loads as a Bitmap so PosterTarget gets pixels for Palette. The target sets the image and
        // tints the title and card once the palette is ready.
        Glide.with(TVApplication.getInstance()).asBitmap().load(AppConfig.getConfig().getPicApi() + movies.getPicPath()).apply(options).into(new PosterTarget(this ,imageView,textView,cardView));
        return this;
    }

    public ViewHolder loadPosterBitmap(int viewId, int titleId, int cardId,Movie movies) {

        ImageView imageView = findView(viewId);
        TextView textView = findView(titleId);
        CardView cardView =findView(cardId);

        new com.bumptech.glide.load.resource.bitmap.RoundedCorners(5);

        RequestOptions options = new RequestOptions().placeholder(R.drawable.pic_load_start).fallback(R.drawable.pic_load_start).error(R.drawable.pic_load_start);

        // Loads the bitmap straight into the image view, so no palette tinting happens.
        Glide.with(TVApplication.getInstance()).asBitmap().load(AppConfig.getConfig().getPicApi() + movies.getPicPath()).apply(options).into(imageView);
        return this;
    }


    public ViewHolder setText3(int viewId, String text) {
        TextView view = findView(viewId);
        view.setText(text);
        return this;
    }
    public ViewHolder setLabelVisible(int viewId, boolean visible) {
        LabelView label = findView(viewId);
        // true shows the label; false removes it from the layout with GONE.
        if (visible)
            label.setVisibility(View.VISIBLE);
        else
            label.setVisibility(View.GONE);
        return this;
    }
    public ViewHolder hideLabel(int viewId,String visible) {
        LabelView label = findView(viewId);
            // Hides the label whatever string is passed.
            label.setVisibility(View.GONE);
        return this;
    }

    public ViewHolder setTitleAndTexts(int titleId, int textId, int gradeId, String title, String updateText, String gradeText) {
        TextView textView = findView(titleId);
        textView.setText(title);
        TextView mYear = findView(textId);
        // The update text is set, but its view is hidden on every call.
        mYear.setVisibility(View.GONE);
        mYear.setText(updateText);
        TextView mGrade = findView(gradeId);
        mGrade.setText(gradeText);
        // The grade view shows only for non-empty text; gradeText must not be null because equals
        // is called on it.
        if (!gradeText.equals("")) {
            mGrade.setVisibility(View.VISIBLE);
        } else {
            mGrade.setVisibility(View.GONE);
        }
        return this;
    }

    public ViewHolder setTextOrHide(int textViewId, String text) {
        TextView textView = findView(textViewId);
        // Visibility depends only on null versus non-null, so an empty string still shows the
        // view.
        if (text == null) {
            textView.setVisibility(View.GONE);
        } else {
            textView.setVisibility(View.VISIBLE);
        }
        textView.setText(text);
        return this;
    }
    /**
     * Turns an episode count string into display text, and "0" or null hides the view. A negative
     * number such as "-12" shows 12 in a fixed colour followed by series_all. A non-negative
     * number under six characters, such as "8", shows series_update, then 8 in colour, then
     * series. A longer number such as "123456", or non-numeric text, is shown as given.
     */
    public ViewHolder setSeriesText(int textViewId, String text) {
        CharSequence text1 = text;
        TextView textView = findView(textViewId);
        if ("0".equals(text)) {
            text=null;
            text1=text;
        }
        else {
            if (text != null )
                try {
                    if (Integer.valueOf(text)<0){
                        text1 = Html.fromHtml("<font color=\"#CD853F\">"+Math.abs(Integer.valueOf(text))+"</font>"+ TVApplication.getAppResources().getString(R.string.series_all));
                    }
                    else if (text.length()<6)
                        text1 = Html.fromHtml(TVApplication.getAppResources().getString(R.string.series_update)+"<font color=\"#CD853F\">"+text+"</font>"+ TVApplication.getAppResources().getString(R.string.series));
                } catch (NumberFormatException e) {
                    // Non-numeric text falls back to the raw string instead of failing.
                    text1 = text;
                }
        }
        if (text1 == null) {
            textView.setVisibility(View.GONE);
        } else {
            textView.setVisibility(View.VISIBLE);
        }
        textView.setText(text1);
        return this;
    }

    public ViewHolder setImageResource2(int imageViewId, int resources) {
        ImageView imageView = findView(imageViewId);
        imageView.setImageResource(resources);
        return this;
    }

    public ViewHolder setTextColor3(int viewId, int color) {
        TextView view = findView(viewId);
        view.setTextColor(color);
        return this;
    }
    public ViewHolder setVisibility2(int viewId, int visibility) {
        // visibility takes View's VISIBLE, INVISIBLE or GONE constants.
        findView(viewId).setVisibility(visibility);
        return this;
    }

    public ViewHolder setCardBackground(int viewId, int color) {
        CardView cardView = findView(viewId);
        // color is a colour resource id, resolved against the application context before it is
        // set.
        cardView.setBackgroundColor(ContextCompat.getColor(TVApplication.getInstance(), color));
        return this;
    }

    public ViewHolder setTwoTexts(int oneTextId, String oneText, int twoTextId, String twoText) {

        TextView mYear = findView(oneTextId);
        mYear.setText(oneText);
        TextView twoView = findView(twoTextId);
        twoView.setText(twoText);
        return this;
    }

}
