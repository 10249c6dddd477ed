// Stand-in for Rong Cloud push's RongPushClient: only the conversation-type names the app compares
// with IMLib's (the same "private", "group", "system").
package io.rong.push;

public class RongPushClient {
    public enum ConversationType {
        PRIVATE("private"), GROUP("group"), SYSTEM("system");

        private final String name;

        ConversationType(String name) {
            this.name = name;
        }

        public String getName() {
            return name;
        }
    }
}
