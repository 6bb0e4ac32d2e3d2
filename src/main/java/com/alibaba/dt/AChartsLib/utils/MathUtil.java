/*
 * Computes y-axis value ranges and evenly spaced tick values for charts, plus a numeric-string
 * check and a tolerant float comparison. The chart-based caculateAxisYDataMaxAndMin collects the
 * lowest minimum and highest maximum of the data sets on one y-axis position. It then raises the
 * maximum with stacked-bar totals and pads both ends. Next, it pins the range to zero through
 * calculateAxisStartFromZero if that axis is configured so. Last, expandMinAndMax widens the range
 * so each tick step is at least the smallest step the configured decimal scale can show. The tick
 * helpers split a range into segement equal parts and return segement + 1 values.
 */
package com.alibaba.dt.AChartsLib.utils;

import com.alibaba.dt.AChartsLib.chartData.BarChartData;
import com.alibaba.dt.AChartsLib.chartData.ChartData;
import com.alibaba.dt.AChartsLib.chartData.CombinedChartData;
import com.alibaba.dt.AChartsLib.chartData.StackedBarChartData;
import com.alibaba.dt.AChartsLib.chartData.dataSets.AxisYDataSet;
import com.alibaba.dt.AChartsLib.charts.Chart;
import com.alibaba.dt.AChartsLib.decorators.blockDeocators.AxisDecorator;

import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class MathUtil {
    public static final String DEFAULT_PATTERN = "###";
    public static final String THOUSANDS_FORMAT = "###,###";

    /**
     * 统计AxisYDataSet中最大值与最小值，返回长度为2的数组,第一个值为最小值，第二个值为最大值
     *
     * @param chart 判断Chart类型考虑到堆积柱状图的切面
     * @return 返回AxisYDataSet中最大值与最小值数组,第一个值为最小值，第二个值为最大值
     */
    public static Float[] caculateAxisYDataMaxAndMin(Chart chart, AxisDecorator.YAxisLocation position){
        // Both entries start as null and the first matching set fills them, so at least one set
        // must sit on this position: the entries are unboxed further down.
        Double[] result = new Double[2];
        // Start-at-zero is configured per y-axis, looked up by the position's id.
        boolean forcedStartAtZero =
                chart.getChartConfig().yAxis.get(position.getId()).isForcedStartAtZero;
        for (AxisYDataSet set : (List<AxisYDataSet>) chart.getChartData().getYVals()){
            if (set.getAxisYIndex() == position){
                if(result[0] == null){
                    result[0] = set.getMinY();
                } else if (result[0] > set.getMinY()){
                    result[0] = set.getMinY();
                }
                if (result[1] == null){
                    result[1] = set.getMaxY();
                } else if (result[1] < set.getMaxY()){
                    result[1] = set.getMaxY();
                }
            }
        }
        /**
         * 针对 堆积柱状图 判断Y轴最大值
         */
        if (chart.getChartData() instanceof CombinedChartData){
            CombinedChartData combinedData = (CombinedChartData)chart.getChartData();
            for (ChartData data : combinedData.getDataArray()){
                if (data instanceof StackedBarChartData){
                    StackedBarChartData stackedBarChartData = (StackedBarChartData) data;

                    // Each stacked sub-series counts only when its first data set is on this axis;
                    // the size check keeps get(0) off an empty list, and getMaxXSum can lift the
                    // maximum above any single set's value.
                    for (BarChartData  subData : stackedBarChartData.getDataArray()){
                        if (subData.getYVals().size() > 0 &&
                                ((AxisYDataSet) subData.getYVals().get(0)).getAxisYIndex() == position) {
                            if (subData.getMaxXSum() > result[1]) {
                                result[1] = subData.getMaxXSum();
                            }
                        }
                    }
                }
            }
        }

        Float[] resultFloat = new Float[2];

        // The padding below is a fifth of this span.
        float valve = (float)(result[1] - result[0]);

        /**
         * 防止Y值在最高值或最低值的时候没有留有余量而不显示
         */
        if(valve == 0){
            // A flat series would get zero padding, so a span is invented from the value itself:
            // min = max = 10 gives 12 - 8 = 4, and both -5 gives -4 + 6 = 2; all zeros keep a span
            // of 0.
            valve = result[1] > 0 ? (float)(result[1] * 1.2 - result[0] * 0.8) : (float)(result[1] * 0.8- result[0] * 1.2);
        }
        if(result[1] > 0) {
            float valve1 = result[1].floatValue() + valve * 0.2f;
            // Takes the smaller of max + 20% of span and 1.2 × max: min 90, max 100 gives min(102,
            // 120) = 102, while min 0, max 100 gives 120.
            resultFloat[1] = valve1 < 1.2f * result[1].floatValue() ? (result[1].floatValue()  + valve * 0.2f) : 1.2f * result[1].floatValue() ;
        }else{
            float valve1 = result[1].floatValue() + valve * 0.2f;
            // For a non-positive max the cap is 0.8 × max, so a max of 0 stays exactly 0.
            resultFloat[1] = valve1 < 0.8f * result[1].floatValue() ? (result[1].floatValue()  + valve * 0.2f) : 0.8f * result[1].floatValue() ;
        }
        if(result[0] > 0) {
            float valve2 = result[0].floatValue() - valve * 0.2f;
            // Takes the larger of min - 20% of span and 0.8 × min, so the floor never drops below
            // 80% of a positive minimum: min 90, span 10 gives 88.
            resultFloat[0] = valve2 <  0.8f * result[0].floatValue() ? 0.8f * result[0].floatValue() : (result[0].floatValue()  - valve * 0.2f);
        }else{
            float valve2 = result[0].floatValue() - valve * 0.2f;
            // For a non-positive min the floor is 1.2 × min, so a min of 0 stays 0.
            resultFloat[0] = valve2 <  1.2f * result[0].floatValue() ? 1.2f * result[0].floatValue() : (result[0].floatValue()  - valve * 0.2f);
        }
        // The segment count grows with the vertical zoom: a scale of 1 gives (int)5 + 1 = 6.
        resultFloat = expandMinAndMax(forcedStartAtZero ? calculateAxisStartFromZero(resultFloat) : resultFloat,
                chart.getChartConfig().markerViewConfig.decimalScale,
                (int)(chart.getCurrentScaleY() * 5) + 1,forcedStartAtZero);
        // Reached only when expandMinAndMax skipped its widening and every value was zero; a fixed
        // unit range around zero is used instead.
        if(resultFloat[0] == 0 && resultFloat[1] == 0){
            resultFloat[0] = -0.5f;
            resultFloat[1] = 0.5f;
        }
        return resultFloat;
    }

    /**
     * 等分计算出对应的Y轴轴标上的数值
     *
     * @param data
     * @param segement
     * @return
     */
    public static float[] caculateLinePosition(ChartData data,int segement){
        // Values start at min and rise by |max - min| / segement: min 0, max 10, segement 5 gives
        // 0, 2, 4, 6, 8, 10.
        float[] resultFloat = new float[segement+1];
        float max =(float)data.getMaxY();
        float min = (float)data.getMinY();
        float valve = Math.abs(max - min);
        float step = valve/segement;
        for (int i = 0; i< segement + 1;i++){
            resultFloat[i] = min + i * step ;
        }
        return resultFloat;
    }

    /**
     * 等分计算出对应的Y轴轴标上的数值
     * 需要根据对应的YSet去分析对应的AxisY上的数值
     * @param set
     * @param segement
     * @return
     */
    public static float[] caculateSetLinePosition(AxisYDataSet set, int segement) {
        // Same spacing as caculateLinePosition, but bounded by one data set's own minimum and
        // maximum.
        float[] resultFloat = new float[segement + 1];
        float max = (float) set.getMaxY();
        float min = (float) set.getMinY();
        float valve = Math.abs(max - min);
        float step = valve / segement;
        for (int i = 0; i < segement + 1; i++) {
            resultFloat[i] = min + i * step;
        }
        return resultFloat;
    }

    /**
    * @description 如果数组中没有负数即正项，evalue数组第一项保持0，第二项保持为float数组正项的最大值
     * 如果数组中没有正数即负项,数组的最大数保持在0处，数组负数最小值保持不变
     *
     */
    public static Float[] calculateAxisStartFromZero(Float[] value){

        Float[] result = new Float[2];
        // Only the sign of the maximum decides: [-5, 10] becomes [0, 10], dropping the negative
        // part, and [-5, -1] becomes [-5, 0].
        if (value[1] > 0){
            result[0] = 0f;
            result[1] = value[1];
        } else {
            result[0] = value[0];
            result[1] = 0f;
        }

        return result;
    }

    /**
     * 等分计算出对应的Y轴线上的数值
     * @param start
     * @param end
     * @param segement
     * @return
     */
    public static float[] calculateStepMinAndMax(float start,float end,int segement){
        // The step is an absolute value and added from start, so start must be the lower bound for
        // the last value to equal end.
        float[] result = new float[segement+1];
        float step = Math.abs(start - end) / segement;
        for (int i = 0;i < segement+1;i++){
            result[i] = start + i * step;
        }
        return result;
    }

    /**
     * 手动使坐标轴的最小值和最大值的差值不小于步进的间隔 进而拓展最大值最小值
     * @param minAndMax
     * @param decimalScale
     * @param segement
     * @param forcedStartAtZero
     * @return
     */
    public static Float[] expandMinAndMax( Float[] minAndMax,int decimalScale,int segement,boolean forcedStartAtZero){

        // Nothing is expanded for one segment or fewer, a null array or a negative scale; the
        // array is otherwise changed in place and returned.
        if(segement <= 1 || minAndMax == null || decimalScale < 0){
            return minAndMax;
        }
        float defaultStep = 1f;
        // The smallest step the decimal scale can show is 10^-decimalScale, e.g. 0.01 for a scale
        // of 2.
        for (int i = 0 ; i < decimalScale ; i++){
            defaultStep = defaultStep / 10f;
        }
        // Segement counts tick values, so the range is split into segement - 1 intervals.
        float step = (minAndMax[1] - minAndMax[0])/(segement - 1);
        if(step < defaultStep){
            if (forcedStartAtZero) {
                // A zero minimum means the range was pinned at zero from below, so it grows
                // upward: [0, 0.03], scale 2, segement 6 gives a step of 0.006 < 0.01 and a new
                // max of 0.05; otherwise the max is the pinned zero and the minimum moves down.
                if (Float.compare(0f, minAndMax[0]) == 0) {
                    minAndMax[1] = minAndMax[0]
                            + (segement - 1) * defaultStep;
                } else {
                    minAndMax[0] = minAndMax[1]
                            - (segement - 1) * defaultStep;
                }
            } else {
                // Without pinning, the missing span is added half above and half below, keeping
                // the range centred.
                minAndMax[1] = minAndMax[1]
                        + (segement -1) * defaultStep / 2;
                minAndMax[0] = minAndMax[0]
                        - (segement -1) * defaultStep / 2;
            }
        }
        return minAndMax;
    }


    /**
     * 判断值是否是合法数
     * @param value
     * @return
     */
    public static boolean isNumeric(String value){
        // Null, the literal text "null" and the empty string all count as numeric.
        boolean isNumeric = true;
        if (value != null && !value.equals("null") && !value.equals("")){
            // matches() must cover the whole string, so only optionally signed integers such as
            // "-12" or decimals with digits on both sides such as "3.5" pass; "+3", ".5" and "1e5"
            // fail.
            Pattern p = Pattern.compile("^\\d+$|-\\d+$");
            Pattern ps = Pattern.compile("\\d+\\.\\d+$|-\\d+\\.\\d+$");
            Matcher m = p.matcher(value);
            Matcher ms = ps.matcher(value);
            if (!m.matches() && !ms.matches()){
                isNumeric = false;
            }
        }
        return isNumeric;
    }

    /**
     * 统计AxisYDataSet中最大值与最小值，返回长度为2的数组,第一个值为最小值，第二个值为最大值
     *
     * @param chartData 判断Chart类型考虑到堆积柱状图的切面
     * @return 返回AxisYDataSet中最大值与最小值数组,第一个值为最小值，第二个值为最大值
     */
    public static Float[] caculateAxisYDataMaxAndMin(ChartData chartData, AxisDecorator.YAxisLocation position) {
        // Unlike the chart-based overload, no padding, stacking or zero-pinning is applied, and
        // both entries stay null when no set is on the given position.
        Float[] result = new Float[2];

        for (AxisYDataSet set : (List<AxisYDataSet>) chartData.getYVals()) {
            if (set.getAxisYIndex() == position) {
                if (result[0] == null) {
                    result[0] = (float) set.getMinY();
                } else if (result[0] > set.getMinY()) {
                    result[0] = (float) set.getMinY();
                }
                if (result[1] == null) {
                    result[1] = (float) set.getMaxY();
                } else if (result[1] < set.getMaxY()) {
                    result[1] = (float) set.getMaxY();
                }
            }
        }
        return result;
    }

    /**
     * 比较浮点数的大小
     *
     * @param p1
     * @param p2
     * @return
     */
    public static int compare(float p1, float p2) {
        // An absolute tolerance, so compare(1.0000001f, 1f) returns 0; it does not scale with the
        // size of the values.
        double precision = 1e-06;
        if (Math.abs(p1 - p2) < precision) return 0;// 相等返回0
        return p1 > p2 ? 1 : -1;// 大p1>p2 返回1 小p1<p2,返回-1
    }
}
