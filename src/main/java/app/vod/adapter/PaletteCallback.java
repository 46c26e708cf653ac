package app.vod.adapter;

import androidx.annotation.Nullable;
import androidx.palette.graphics.Palette;

class PaletteCallback implements Palette.PaletteAsyncListener {

    final PosterTarget posterTarget;
    PaletteCallback(PosterTarget _posterTarget){
        posterTarget =_posterTarget;
    }

    @Override
    public void onGenerated(@Nullable Palette palette) {

           // A null swatch leaves the title and card colours unchanged.
           Palette.Swatch swatch = palette.d();
           palette.c();
            if (swatch !=null){

                // The title and the card share the swatch's background colour.
                posterTarget.textView.setBackgroundColor(swatch.d());
                posterTarget.textView.setTextColor(swatch.e());


                posterTarget.cardView.setBackgroundColor(swatch.d());
            }

    }
}
