/*
 * Groups sizes by aspect ratio and keeps each ratio's sizes in a sorted set. addSize files a size
 * under the first existing ratio that matches it, or creates a ratio from the size's own width and
 * height. getRatios returns a sorted copy of the ratios, leaving out those too small for 480p.
 */
package cn.lansatec.libproject.camera;

import androidx.collection.ArrayMap;

import java.util.Iterator;
import java.util.Set;
import java.util.SortedSet;
import java.util.TreeSet;

/**
 *  SizeMap
 * @description  尺寸比例
 */
public class SizeMap {

    /**
     * getSizes returns the live set for a ratio, or null for a ratio never added.
     */
    public final ArrayMap<AspectRatio, SortedSet<Size>> ratioSizes = new ArrayMap<>();

    public SizeMap() {

    }

    /**
     * Removing from the copy leaves the map intact. A ratio whose last size is 320x240 (76800
     * pixels, under 307200) is dropped.
     */
    public Set<AspectRatio> getRatios() {
        Set<AspectRatio> ratios = new TreeSet<>(ratioSizes.keySet());
        Iterator<AspectRatio> it = ratios.iterator();
        AspectRatio ratio;
        while (it.hasNext()) {
            ratio = it.next();
            final SortedSet<Size> sizes = ratioSizes.get(ratio);
            final Size biggestSize = sizes.last();
            final int biggestArea = biggestSize.getWidth() * biggestSize.getHeight();
            if (biggestArea < 640 * 480) {/** 去除比尺寸480p(640*480)小的分辨率 */
                it.remove();
            }
        }
        return ratios;
    }

    public SortedSet<Size> getSizes(AspectRatio ratio) {
        return this.ratioSizes.get(ratio);
    }

    /**
     * Returns false only for a duplicate within a matching ratio. If 1920x1080 matches the ratio
     * created for 1280x720, it joins that set instead of adding a new key.
     */
    public boolean addSize(Size size) {
        Iterator<AspectRatio> it = this.ratioSizes.keySet().iterator();

        while(it.hasNext()) {
            AspectRatio ratio = it.next();
            if (ratio.matches(size)) {
                SortedSet<Size> ratioSet = this.ratioSizes.get(ratio);
                if (ratioSet.contains(size)) {
                    return false;
                }

                ratioSet.add(size);
                return true;
            }
        }

        SortedSet<Size> sizes = new TreeSet<>();
        sizes.add(size);
        this.ratioSizes.put(AspectRatio.of(size.getWidth(), size.getHeight()), sizes);
        return true;
    }
}
