/*
 * Holds a four-corner crop region as eight integer pixel coordinates and converts it to and from
 * flat arrays, Point arrays and strings. The index constants fix the shared array order top-left,
 * bottom-left, bottom-right, top-right, each as x then y; toFloatArray, setFloatArray, toIntArray,
 * toPoints and the array constructor all follow it, while fromPt8LR and toFloatTRBL use other
 * orders. transform and rotateIndex both read the corners with toFloatArray, change the array and
 * write it back through setFloatArray, so any fractional result is cut to an int. Similarity
 * checks compare the quads corner by corner against a squared-distance threshold.
 */
package com.valtavel.mocr.ui;

import android.graphics.Matrix;
import android.graphics.Point;

public class CroppingQuad implements Cloneable{

	public CroppingQuad(){
	}
	
	public CroppingQuad(float[] pointsArray){
		if (pointsArray.length != ARRAY_SIZE){
			throw new IllegalArgumentException("points.length must be "+ARRAY_SIZE);
		}
		// Values are read in the x/y order of the index constants and cast to int, which truncates
		// toward zero, so 3.9 becomes 3 and -0.5 becomes 0.
		setFloatArray(pointsArray);
	}
	
	public CroppingQuad(int width, int height) {
		// Corners of the full width-by-height frame, for example (640,480) gives (0,0), (0,480),
		// (640,480), (640,0); isRectangle compares against exactly this shape.
		this.topLeftX = 0;
		this.topLeftY = 0;
		this.bottomLeftX = 0;
		this.bottomLeftY = height;
		this.bottomRightX = width;
		this.bottomRightY = height;
		this.topRightX = width;
		this.topRightY = 0;
	}
	
	/**
	 * 当前对象的副本
	 */
	@Override
	public CroppingQuad clone(){
		try {
			// All state is primitive int fields, so the shallow copy made by Object.clone shares
			// nothing with this quad.
			return (CroppingQuad)super.clone();
		}catch(CloneNotSupportedException err){
			throw new RuntimeException();
		}
	}
	
	/**
	 * 转换矩阵 v' = T.v ;<br>
	 * 将相对目标宽高的点缩放、旋转到预览分辨率下
	 * @param dstWidth 目标宽度，要进行变换的点要求是相对这次宽度，否则结果异常
	 * @param dstHeight 目标高度
	 * @param previewWidth 当前预览分辨率宽度
	 * @param previewHeight 当前预览分辨率高度
	 * @param previewRotation 成像图片要旋转的角度值
	 */
	public void transform(float dstWidth, float dstHeight, float previewWidth, float previewHeight
			, int previewRotation){
		float[] pointsArr = this.toFloatArray();
		// Each pre call adds a step that runs before the ones already added, so a point is first
		// scaled, then shifted by minus half the possibly swapped size, then rotated about the
		// origin, and finally moved to the centre of the unswapped preview.
		Matrix matrix = new Matrix();
		matrix.preTranslate(previewWidth/2, previewHeight/2); // 以中心为原点旋转
		matrix.preRotate(previewRotation);
		// True for 90, 270 and -90. Example: dst 100x200, preview 400x300, rotation 90: after the
		// swap the scale is 300/100 and 400/200, so (100,200) becomes (300,400), then (150,200),
		// rotates to (-200,150) and lands at (0,300), the bottom-left of the preview.
		if ((previewRotation+90)%180 == 0){ // 90或270度时宽高互换
			float tmp = previewHeight;
			previewHeight = previewWidth;
			previewWidth = tmp;
		}
		matrix.preTranslate(-previewWidth/2, -previewHeight/2);
		matrix.preScale(previewWidth/dstWidth, previewHeight/dstHeight); // 到预览分辨率的缩放比例(高:高，宽:宽)
		
		matrix.mapPoints(pointsArr);
		setFloatArray(pointsArr);
	}

	/**
	 * 两个切边矩阵是否相近
	 * @param leftQuad
	 * @param rightQuad
	 * @param delta 两切边矩阵间距不大于此值
	 * @return
	 */
	public static boolean isTwoQuadSimilar(CroppingQuad leftQuad, CroppingQuad rightQuad, float delta) {
		if (leftQuad != null && rightQuad != null){
			float[] pointsL = leftQuad.toFloatArray();
			float[] pointsR = rightQuad.toFloatArray();
			// Each of the four corners is checked on squared values, so no square root is taken;
			// delta 5 allows a squared distance of up to 25, and the first corner beyond that ends
			// the check with false.
			for(int i=0; i<ARRAY_SIZE/2; i++){
				/* 两个矩阵上同一个角点距离不能超过delta */
				int leftIdx = (i*2)%ARRAY_SIZE;
				int rightIdx = leftIdx + 1;
				if (delta*delta < sqrDistanceOfPoints(pointsL[leftIdx], pointsL[rightIdx],
						pointsR[leftIdx], pointsR[rightIdx])){
					return false;
				}
			}
		}
		return true;
	}

	/**
	 * 两头坐标点组成的线段长度的平方
	 * @param p0x
	 * @param p0y
	 * @param p1x
	 * @param p1y
	 * @return
	 */
	public static float sqrDistanceOfPoints(float p0x, float p0y, float p1x, float p1y) {
		float Dx = p0x - p1x;
		float Dy = p0y - p1y;
		return Dx*Dx+Dy*Dy;
	}

	private void setFloatArray(float[] pointsArr) {
		this.topLeftX = (int)pointsArr[TOP_LEFT_X];
		this.topLeftY = (int)pointsArr[TOP_LEFT_Y];
		this.bottomLeftX = (int)pointsArr[BOTTOM_LEFT_X];
		this.bottomLeftY = (int)pointsArr[BOTTOM_LEFT_Y];
		this.bottomRightX = (int)pointsArr[BOTTOM_RIGHT_X];
		this.bottomRightY = (int)pointsArr[BOTTOM_RIGHT_Y];
		this.topRightX = (int)pointsArr[TOP_RIGHT_X];
		this.topRightY = (int)pointsArr[TOP_RIGHT_Y];
	}
	
	@Override
	public boolean equals(Object o){
		if (o instanceof CroppingQuad){
			CroppingQuad tmp = (CroppingQuad)o;
			return this.topLeftX == tmp.topLeftX && this.topLeftY == tmp.topLeftY
					&& this.bottomLeftX == tmp.bottomLeftX
					&& this.bottomLeftY == tmp.bottomLeftY
					&& this.bottomRightX == tmp.bottomRightX
					&& this.bottomRightY == tmp.bottomRightY
					&& this.topRightX == tmp.topRightX
					&& this.topRightY == tmp.topRightY;
		}else{
			return false;
		}
	}
	
	/**
	 * 在quadPre数组中寻找是否有与这次切边矩阵类似的
	 * @param quadPre
	 * @param delta 判定两切边矩阵类似的依据距离阈值
	 * @return -1 无 否则 为类似矩阵的index
	 */
	public int findSimilarQuadIndex(CroppingQuad[] quadPre, float delta) {
		// The first match is returned, so when several quads are similar the lowest index wins.
		for(int i=0; i<quadPre.length; i++){
			if (isTwoQuadSimilar(this, quadPre[i], delta)){
				return i;
			}
		}
		return -1;
	}
	
	/**
	 * 传入int型8元数组，顺序为左上、右上、左下、右下
	 * @param quad8LR
	 */
	public void fromPt8LR(int[] quad8LR){
		// The input order top-left, top-right, bottom-left, bottom-right differs from the internal
		// order, so this array cannot go to the float-array constructor as is; there is no length
		// check, and fewer than eight values throw.
		topLeftX = quad8LR[0];
		topLeftY = quad8LR[1];
		topRightX = quad8LR[2];
		topRightY = quad8LR[3];
		bottomLeftX = quad8LR[4];
		bottomLeftY = quad8LR[5];
		bottomRightX = quad8LR[6];
		bottomRightY = quad8LR[7];
	}
	
	@Override
	public int hashCode(){
		// A plain sum keeps equal quads at equal hashes, since equals compares the same eight
		// fields; many different quads share the same sum.
		return topLeftX + topLeftY + bottomLeftX + bottomLeftY
				+ bottomRightX + bottomRightY + topRightX + topRightY;
	}
	
	public boolean isEmpty(){
		return bottomLeftY == 0 && bottomLeftX == 0 && bottomRightX == 0 && bottomRightY == 0 &&
				topLeftX == 0 && topLeftY == 0 && topRightX == 0 && topRightY == 0;
	}
	
	/**
	 * 是不是截边为宽高的矩形（或全图）
	 * @param maxWidth
	 * @param maxHeight
	 * @return
	 */
	public boolean isRectangle(int maxWidth, int maxHeight){
		CroppingQuad tmp = new CroppingQuad();
		tmp.topLeftX = 0;
		tmp.topLeftY = 0;
		tmp.bottomLeftX = 0;
		tmp.bottomLeftY = maxHeight;
		tmp.bottomRightX = maxWidth;
		tmp.bottomRightY = maxHeight;
		tmp.topRightX = maxWidth;
		tmp.topRightY = 0;
		return this.equals(tmp);
	}
	
	/**
	 * 将角点的顺序循环移动angle/90个位置
	 * @param angle
	 */
	public void rotateIndex(int angle){
		float[] pointsDes = toFloatArray();
		// step is the array offset for angle/90 corner moves: 90 gives 6, so the copies move old
		// bottom-left, bottom-right, top-right and top-left into top-left, bottom-left,
		// bottom-right and top-right; 0 and 360 give 0 and leave the order unchanged. Negative
		// angles wrap through the modulo, but angles of 450 or more make step negative and the
		// copies throw.
		int step = 8-(angle/90)*2;
		step %= ARRAY_SIZE;
		float[] pointsSrc = new float[ARRAY_SIZE];
		System.arraycopy(pointsDes, 0, pointsSrc, step, ARRAY_SIZE-step);
		System.arraycopy(pointsDes, ARRAY_SIZE-step, pointsSrc, 0, step);
		setFloatArray(pointsSrc);
	}

	public float[] toFloatArray() {
		return new float[]{topLeftX, topLeftY, bottomLeftX, bottomLeftY, 
				bottomRightX, bottomRightY, topRightX, topRightY};
	}
	
	/**
	 * 输出4个点，顺序依次是左上、右上、右下、左下
	 * @return
	 */
	public float[] toFloatTRBL(){
		// Clockwise order around the quad, unlike the internal array order.
		return new float[]{topLeftX, topLeftY, topRightX, topRightY, 
				bottomRightX, bottomRightY, bottomLeftX, bottomLeftY};
	}
	
	public int[] toIntArray(){
		return new int[]{topLeftX, topLeftY, bottomLeftX, bottomLeftY, 
				bottomRightX, bottomRightY, topRightX, topRightY};
	}

	public Point[] toPoints() {
		return new Point[]{
			new Point(topLeftX, topLeftY)
			, new Point(bottomLeftX, bottomLeftY)
			, new Point(bottomRightX, bottomRightY)
			, new Point(topRightX, topRightY)
		};
	}
	
	@Override
	public String toString(){
		// Values come from toFloatArray, so a 640x480 full-frame quad prints as
		// 0.0,0.0,0.0,480.0,640.0,480.0,640.0,0.0.
		float[] arrTmp = toFloatArray();
		StringBuilder sb = new StringBuilder();
		sb.append(arrTmp[0]);
		for(int i=1; i<arrTmp.length; i++){
			sb.append(",");
			sb.append(arrTmp[i]);
		}
		return sb.toString();
	}

	public static final int TOP_LEFT_X = 0;
	public static final int TOP_LEFT_Y = 1;	
	public static final int BOTTOM_LEFT_X = 2;
	public static final int BOTTOM_LEFT_Y = 3;
	public static final int BOTTOM_RIGHT_X = 4;
	public static final int BOTTOM_RIGHT_Y = 5;
	public static final int TOP_RIGHT_X = 6;
	public static final int TOP_RIGHT_Y = 7;
	public static final int ARRAY_SIZE = 8;	
	public int topLeftX;
	public int topLeftY;	
	public int bottomLeftX;
	public int bottomLeftY;
	public int bottomRightX;
	public int bottomRightY;
	public int topRightX;
	public int topRightY;

}
