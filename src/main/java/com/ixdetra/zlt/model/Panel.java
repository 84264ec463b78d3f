/*
 * Carries the values an animation moves the credit panel through: for each of the start, end and
 * sesame steps, an arc sweep angle and a matching shown value. It is a plain mutable holder, so
 * any float is stored exactly as given.
 */
package com.ixdetra.zlt.model;

/**
 * Animation value of the credit panel: sweep angles of the arc and the shown values.
 */
public class Panel {

    /**
     * Nothing here converts, clamps or relates the angles to the values; each setter only replaces
     * its own field, so a caller must keep each angle and its value in step.
     */
    private float startSweepAngle;
    private float endSweepAngle;
    private float sesameSweepAngle;
    private float startSweepValue;
    private float endSweepValue;
    private float sesameSweepValue;

    public float getEndSweepAngle() {
        return endSweepAngle;
    }

    public float getEndSweepValue() {
        return endSweepValue;
    }

    public float getSesameSweepAngle() {
        return sesameSweepAngle;
    }

    public float getSesameSweepValue() {
        return sesameSweepValue;
    }

    public float getStartSweepAngle() {
        return startSweepAngle;
    }

    public float getStartSweepValue() {
        return startSweepValue;
    }

    public void setEndSweepAngle(float endSweepAngle) {
        this.endSweepAngle = endSweepAngle;
    }

    public void setEndSweepValue(float endSweepValue) {
        this.endSweepValue = endSweepValue;
    }

    public void setSesameSweepAngle(float sesameSweepAngle) {
        this.sesameSweepAngle = sesameSweepAngle;
    }

    public void setSesameSweepValue(float sesameSweepValue) {
        this.sesameSweepValue = sesameSweepValue;
    }

    public void setStartSweepAngle(float startSweepAngle) {
        this.startSweepAngle = startSweepAngle;
    }

    public void setStartSweepValue(float startSweepValue) {
        this.startSweepValue = startSweepValue;
    }
}
