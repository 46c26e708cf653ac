/*
 * Receives the Palette generated in the background for a poster. When a vibrant swatch exists, it
 * paints the PosterTarget's title background and card in the swatch colour and sets the title text
 * to the swatch's title colour.
 */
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

           Palette.Swatch swatch = palette.getVibrantSwatch();
           palette.getMutedSwatch();
            // With no vibrant swatch, the title and card keep their current colours.
            if (swatch !=null){

                posterTarget.textView.setBackgroundColor(swatch.getRgb());
                posterTarget.textView.setTextColor(swatch.getTitleTextColor());


                posterTarget.cardView.setBackgroundColor(swatch.getRgb());
            }

    }
}
