package cn.lansatec;

/**
 * Outcome of the engine's screen check; passed stays null until the engine fills it.
 */
public class ScreenCheckResult {
    public Boolean passed;

    public ScreenCheckResult() {
    }
}
