// Stand-in for AChartsLib (not served on Maven Central): the y axes of a rectangular chart.
package com.alibaba.dt.AChartsLib.decorators.blockDeocators;

public class AxisDecorator {
    public enum YAxisLocation {
        LEFT(0), RIGHT(1);

        private final int id;

        YAxisLocation(int id) {
            this.id = id;
        }

        public int getId() {
            return id;
        }
    }
}
