package cn.smssdk.g;

/** Stand-in for the SMS SDK's data of event 9; no call here reads it. */
public class c {
}
