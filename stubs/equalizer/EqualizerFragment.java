package equalizer;

import android.app.Dialog;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.media.audiofx.Equalizer;
import android.os.Bundle;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.DialogFragment;

/**
 * Stand-in for the outside equalizer library: a small dialog with one bar per band of the
 * platform Equalizer on the given audio session; moving a band's bar sets that band's level.
 */
public class EqualizerFragment extends DialogFragment {

    public int audioSessionId;
    public int accentColor;
    public int themeColor;
    public int textColor;
    public Equalizer equalizer;

    /** Starts a builder. */
    public static Builder newBuilder() {
        return new Builder();
    }

    /**
     * One row per band on black: its centre frequency and a bar over the band level range,
     * starting at the band's current level.
     */
    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        equalizer = new Equalizer(0, audioSessionId);
        equalizer.setEnabled(true);
        short[] range = equalizer.getBandLevelRange();
        final short minLevel = range[0];
        short maxLevel = range[1];
        short[] levels = equalizer.getProperties().bandLevels;
        LinearLayout bands = new LinearLayout(requireContext());
        bands.setOrientation(LinearLayout.VERTICAL);
        bands.setBackgroundColor(Color.BLACK);
        for (short band = 0; band < equalizer.getNumberOfBands(); band++) {
            final short bandIndex = band;
            TextView label = new TextView(requireContext());
            label.setText(equalizer.getCenterFreq(band) / 1000 + " Hz");
            label.setTextColor(textColor);
            SeekBar bar = new SeekBar(requireContext());
            bar.setMax(maxLevel - minLevel);
            bar.setProgress(levels[band] - minLevel);
            bar.setProgressTintList(ColorStateList.valueOf(accentColor));
            bar.setThumbTintList(ColorStateList.valueOf(themeColor));
            bar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
                @Override
                public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                    equalizer.setBandLevel(bandIndex, (short) (progress + minLevel));
                }

                @Override
                public void onStartTrackingTouch(SeekBar seekBar) {
                }

                @Override
                public void onStopTrackingTouch(SeekBar seekBar) {
                }
            });
            bands.addView(label);
            bands.addView(bar);
        }
        return new AlertDialog.Builder(requireContext()).setView(bands).create();
    }

    /** Releases the equalizer with the dialog. */
    @Override
    public void onDestroy() {
        super.onDestroy();
        if (equalizer != null) {
            equalizer.release();
        }
    }

    /** Collects the session and colours of the dialog. */
    public static class Builder {
        private final EqualizerFragment fragment = new EqualizerFragment();

        public Builder setAudioSessionId(int audioSessionId) {
            fragment.audioSessionId = audioSessionId;
            return this;
        }

        public Builder setAccentColor(int color) {
            fragment.accentColor = color;
            return this;
        }

        public Builder setEqualizerThemeColor(int color) {
            fragment.themeColor = color;
            return this;
        }

        public Builder setTextColor(int color) {
            fragment.textColor = color;
            return this;
        }

        public EqualizerFragment build() {
            return fragment;
        }
    }
}
