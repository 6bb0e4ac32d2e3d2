/*
 * Integer face box copied from a native FaceRect2 as x, y, width and height.
 */
package cn.lansatec.sdk.entity.live;

import cn.lansatec.FaceRect2;

/** 
* @describe 人脸框
*/
public class FaceRect {
	public int x;
	public int y;
	public int width;
	public int height;

    public FaceRect(FaceRect2 faceRect2) {
        // A null source gives a 0 by 0 box at 0,0. The getters below return the public fields
        // unchanged.
        if (faceRect2 != null) {
            this.x = faceRect2.x;
            this.y = faceRect2.y;
            this.width = faceRect2.width;
            this.height = faceRect2.height;
        }
    }

    public int getHeight() {
        return height;
    }

    public int getWidth() {
        return width;
    }

    public int getX() {
        return x;
    }

    public int getY() {
        return y;
    }

    @Override
    public String toString() {
        return "FaceRect{" +
                "x=" + x +
                ", y=" + y +
                ", width=" + width +
                ", height=" + height +
                '}';
    }
}
