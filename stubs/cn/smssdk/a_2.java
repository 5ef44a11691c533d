package cn.smssdk;

/** Stand-in for the SMS SDK's event handler: told of each event with its result (-1 for success) and data. */
public abstract class a_2 {
    public abstract void a(int event, int result, Object data);
}
