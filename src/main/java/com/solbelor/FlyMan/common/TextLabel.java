/*
 * Draws text through an engine label whose glyphs come from named regions in
 * TextureLoader.spritesByName, each stored as x, y, width and height. The character string passed
 * with a table maps position i in the string to glyph i. The two-argument constructor uses the
 * Latin letters sheet; the three-argument one uses the chinese or chinese2 sheet. The glyph tables
 * and isChinese are static, so each construction rebuilds tables that all labels share.
 */
package com.solbelor.FlyMan.common;

import com.solbelor.glengine3d.scene.graph.node.Node;
import com.solbelor.glengine3d.scene.graph.node.text.Label;

public final class TextLabel {
  private Label label;
  private String text;
  private static float[][] letterGlyphs = new float[80][];
  private static float[][] chineseGlyphs = new float[87][];
  private static float[][] chinese2Glyphs = new float[76][];
  private static boolean isChinese = false;

  public TextLabel(Node scene, String text) {
    this.text = text;
    // The 80 glyphs match the 80 characters in the string below: 52 letters, 10 digits and 18
    // symbols.
    for (int i = 0; i < 80; i++) {
      letterGlyphs[i] = new float[] {
          TextureLoader.spritesByName.get("letter" + i).getX(),
          TextureLoader.spritesByName.get("letter" + i).getY(),
          TextureLoader.spritesByName.get("letter" + i).getWidth(),
          TextureLoader.spritesByName.get("letter" + i).getHeight() };
    }
    label = scene.addLabel(TextureLoader.lettersTexture,
        letterGlyphs,
        "ABCDEFGHIJKLMNOPQRSTUVWXYZabcdefghijklmnopqrstuvwxyz0123456789 ,.!~-:\"\"/^&@#%$+\'");
    label.setText(this.text);
  }

  public TextLabel(Node scene, String text, boolean isChinese) {
    this.text = text;
    this.isChinese = isChinese;

    int yOffset = 6;

    if (isChinese) {

      // Slots 0 to 58 cover the 52 letters and the seven symbols after them.
      for (int i = 0; i < 59; i++) {
        chineseGlyphs[i] = new float[] {
            TextureLoader.spritesByName.get(i + "chinese")
                .getX(),
            TextureLoader.spritesByName.get(i + "chinese")
                .getY(),
            TextureLoader.spritesByName.get(i + "chinese")
                .getWidth(),
            TextureLoader.spritesByName.get(i + "chinese")
                .getHeight() };
      }

      // glyph 59 is skipped; glyphs 22 and 23 of the second run keep their full height
      for (int i = 0; i < 28; i++) {
        yOffset = 6;
        if (i == 23 || i == 22)
          yOffset = 0;
        // Slot i + 59 takes sprite i + 60 with its height cut by 6. For example, i = 0 puts sprite
        // 60chinese in slot 59, the digit 0, while i = 22 puts 82chinese in slot 81, the @, at
        // full height.
        chineseGlyphs[i + 59] = new float[] {
            TextureLoader.spritesByName
                .get((i + 60) + "chinese").getX(),
            TextureLoader.spritesByName
                .get((i + 60) + "chinese").getY(),
            TextureLoader.spritesByName
                .get((i + 60) + "chinese").getWidth(),
            TextureLoader.spritesByName
                .get((i + 60) + "chinese").getHeight() - yOffset };
      }

      label = scene.addLabel(TextureLoader.chineseTexture,
          chineseGlyphs,
          "ABCDEFGHIJKLMNOPQRSTUVWXYZabcdefghijklmnopqrstuvwxyz|`=_()>0123456789 ,.!~-:\"\"/^&@#%$+\'");
    } else {
      // Slots 0 to 61 hold the letters and the ten symbols after them.
      for (int i = 0; i < 62; i++) {
        chinese2Glyphs[i] = new float[] {
          TextureLoader.spritesByName.get(i+"chinese2").getX(),
          TextureLoader.spritesByName.get(i+"chinese2").getY(),
          TextureLoader.spritesByName.get(i+"chinese2").getWidth(),
          TextureLoader.spritesByName.get(i+"chinese2").getHeight()
        };
      }
      
      // glyphs 62 to 69 are skipped
      for(int i = 0; i < 14; i++) {
           // Slot i + 62 takes sprite i + 70 with its height cut by 6, which gives the ten digits
           // and then $, space, ! and :.
           chinese2Glyphs[i+62] = new float[] {
        	 TextureLoader.spritesByName.get((i+70)+"chinese2").getX(),
             TextureLoader.spritesByName.get((i+70)+"chinese2").getY(), 
             TextureLoader.spritesByName.get((i+70)+"chinese2").getWidth(), 
             TextureLoader.spritesByName.get((i+70)+"chinese2").getHeight() - 6  
           };
      }
      
      label = scene.addLabel(TextureLoader.chinese2Texture, chinese2Glyphs, "ABCDEFGHIJKLMNOPQRSTUVWXYZabcdefghijklmnopqrstuvwxyz@#%^&*(=+_0123456789$ !:");        
    }

    label.setText(this.text);
  }

  public void setPosition(float x, float y) {
    label.setPosition(x, y);
  }

  public void setText(String text) {
    this.text = text;
    label.setText(this.text);
  }

  @Override
  public String toString() {
    return text;
  }

  public float getWidth() {
    return label.getWidth();
  }

  public void setAlignment(int alignment) {
    label.setAlignment(alignment);
  }

  public void setScale(float scale) {
    label.setScale(scale);
  }

  public void setVisible(boolean visible) {
    label.setVisible(visible);
  }

  public void setLineSpacing(float lineSpacing) {
    // The first setSpacing argument is fixed at 10; only the second comes from the caller.
    label.setSpacing(10F, lineSpacing);
  }

  public void setOffset(float offsetX, float offsetY) {
    // Moves the label by the given amounts rather than to a position.
    label.translate(offsetX, offsetY);
  }

}
