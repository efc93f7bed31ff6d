// Stand-in for the Kingdee Cosmic host: the badge shown on a control.
package kd.bos.entity;

public class BadgeInfo {
    private int overflowCount;
    private String[] offset;
    private boolean dot;
    private int count;

    public void setOverflowCount(int overflowCount) {
        this.overflowCount = overflowCount;
    }

    public void setOffset(String[] offset) {
        this.offset = offset;
    }

    public void setDot(boolean dot) {
        this.dot = dot;
    }

    public void setCount(int count) {
        this.count = count;
    }

    public int getCount() {
        return count;
    }
}
