/*
 * A Glide target that takes the loaded poster bitmap, shows it in the image view and starts
 * palette extraction. It passes itself to PaletteCallback so the callback can reach the title and
 * card views held here.
 */
package app.vod.adapter;

import android.graphics.Bitmap;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.palette.graphics.Palette;

import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.transition.Transition;

class PosterTarget extends SimpleTarget<Bitmap> {
    final ImageView imageView;
    final TextView textView;
    final CardView cardView;

    PosterTarget(ViewHolder viewHolder, ImageView _imageView, TextView _textView ,CardView _cardView){
        imageView = _imageView;
        textView = _textView;
        cardView = _cardView;

    }


    @Override
    public void onResourceReady(@NonNull Bitmap resource, @Nullable Transition<? super Bitmap> transition) {
        imageView.setImageBitmap(resource);
        // generate with a listener runs in the background and reports through onGenerated.
        Palette.from(resource).generate(new PaletteCallback(this));

    }
}
