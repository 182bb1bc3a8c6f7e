package com.weldemex.kuozhi.bean.event;

/**
 * Event posted through EventBus: a type code and an optional body.
 */
public class MessageEvent<T> {

    private int type;
    private T   messageBody;

    public MessageEvent(int type) {
        this.type = type;
    }

    public MessageEvent(T messageBody, int type) {
        this.messageBody = messageBody;
        this.type = type;
    }

    public int getType() {
        return type;
    }

    public T getMessageBody() {
        return messageBody;
    }
}
