/*
 * Interface with no members, declared in the chat package.
 */
package cn.mivofen.xiuparty.chat;

public interface ChatMember {
}
