/*
 * Lets callers list conversations, read or page their messages, send, read a message's sender,
 * text, time and type, count and mark unread messages, and delete conversations. Callers go
 * through the type parameters alone, so they need none of a backend's own classes.
 */
package com.dalrivia.phonelive.im;

import java.util.List;

/**
 * A chat backend: conversations of type C holding messages of type M.
 */
public interface IM<C, M> {

    List<C> getAllConversations();

    List<M> getAllMessages(C conversation);

    List<M> getAllMessages(C conversation, int page);

    M sendMessage(String content, String id);

    String getContent(M message);

    long getMessageTime(M message);

    String getFrom(M message);

    String getLastMsg(C conversation);

    M getLatestMessage(C conversation);

    C getConversation(String id);

    int getUnReadCount(C conversation);

    int getAllUnReadCount();

    void markAllMessagesAsRead(C conversation);

    List<M> loadHistoryMessage(C conversation, int limit);

    String getUids();

    void deleteConversation(String id);

    boolean isRead(M message);

    int getMsgType(M message);
}
