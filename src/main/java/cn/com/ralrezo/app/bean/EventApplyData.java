package cn.com.ralrezo.app.bean;

/**
 * The data of a sign-up for an event, handed to the event detail views' toSignUp(..).
 */
public class EventApplyData {
}
