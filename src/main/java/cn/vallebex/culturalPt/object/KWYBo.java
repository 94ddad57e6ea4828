/*
 * Serializable item holding an image path string, a title and content text.
 */
package cn.vallebex.culturalPt.object;

import java.io.Serializable;

public class KWYBo implements Serializable {
    public String imgPath;
    public String title;
    public String content;

    /**
     * Leaves all three fields null for a caller or deserializer to fill in.
     */
    public KWYBo() {
        super();
    }

    public KWYBo(String imgPath, String title, String content) {
        this.imgPath = imgPath;
        this.title = title;
        this.content = content;
    }
}
