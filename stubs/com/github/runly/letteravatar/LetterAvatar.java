// Stand-in for the LetterAvatar library (com.github.runly:letteravatar), which can't be had in this
// build. Written from this app's one call: a builder that draws a letter centred on a square of a
// colour resource and returns the bitmap.
package com.github.runly.letteravatar;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.TypedValue;
import java.util.Locale;

public final class LetterAvatar {
  private final Context context;
  private String letter = "";
  private int letterColor = Color.WHITE;
  private int backgroundColorResId;
  private int letterSizeSp = 30;
  private int width = 75;
  private int height = 75;

  private LetterAvatar(Context context) {
    this.context = context;
  }

  public static LetterAvatar with(Context context) {
    return new LetterAvatar(context);
  }

  /** Takes the first character of text, upper-cased when toUpperCase is true. */
  public LetterAvatar firstLetter(String text, boolean toUpperCase) {
    String first = text == null || text.isEmpty() ? "" : text.substring(0, text.offsetByCodePoints(0, 1));
    this.letter = toUpperCase ? first.toUpperCase(Locale.getDefault()) : first;
    return this;
  }

  public LetterAvatar letterColor(int color) {
    this.letterColor = color;
    return this;
  }

  public LetterAvatar backgroundColorResId(int colorResId) {
    this.backgroundColorResId = colorResId;
    return this;
  }

  /** The letter's size in sp. */
  public LetterAvatar letterSize(int sizeSp) {
    this.letterSizeSp = sizeSp;
    return this;
  }

  /** The bitmap's size in pixels. */
  public LetterAvatar canvasSize(int width, int height) {
    this.width = width;
    this.height = height;
    return this;
  }

  public Bitmap create() {
    Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
    Canvas canvas = new Canvas(bitmap);
    canvas.drawColor(backgroundColorResId == 0 ? Color.GRAY : context.getColor(backgroundColorResId));
    Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    paint.setColor(letterColor);
    paint.setTextAlign(Paint.Align.CENTER);
    paint.setTextSize(TypedValue.applyDimension(
        TypedValue.COMPLEX_UNIT_SP, letterSizeSp, context.getResources().getDisplayMetrics()));
    float baseline = height / 2f - (paint.descent() + paint.ascent()) / 2f;
    canvas.drawText(letter, width / 2f, baseline, paint);
    return bitmap;
  }
}
