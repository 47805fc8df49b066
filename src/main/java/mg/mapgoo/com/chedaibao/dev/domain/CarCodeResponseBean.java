/*
 * Mirrors the nesting of the recognition reply: a status message, then a list of cards, each
 * holding a list of text items.
 */
package mg.mapgoo.com.chedaibao.dev.domain;

import java.util.List;

/**
 * Reply of the plate-recognition service: message.status 0 means success, and the first item of the
 * first card holds the plate text.
 */
public class CarCodeResponseBean {
    private MessageBean message;
    /**
     * To reach the plate text, callers go through
     * getCardsinfo().get(0).getItems().get(0).getContent(). Either list stays null when it is not
     * set, so check it and its size at each level.
     */
    private List<CardsinfoBean> cardsinfo;

    public MessageBean getMessage() {
        return message;
    }

    public void setMessage(MessageBean message) {
        this.message = message;
    }

    public List<CardsinfoBean> getCardsinfo() {
        return cardsinfo;
    }

    public void setCardsinfo(List<CardsinfoBean> cardsinfo) {
        this.cardsinfo = cardsinfo;
    }

    public static class MessageBean {
        private int status;
        /**
         * value is the message's text, next to the numeric status.
         */
        private String value;

        public int getStatus() {
            return status;
        }

        public void setStatus(int status) {
            this.status = status;
        }

        public String getValue() {
            return value;
        }

        public void setValue(String value) {
            this.value = value;
        }
    }

    public static class CardsinfoBean {
        private List<ItemsBean> items;

        public List<ItemsBean> getItems() {
            return items;
        }

        public void setItems(List<ItemsBean> items) {
            this.items = items;
        }

        public static class ItemsBean {
            /**
             * One recognised text piece; only the first item of the first card is described as the
             * plate.
             */
            private String content;

            public String getContent() {
                return content;
            }

            public void setContent(String content) {
                this.content = content;
            }
        }
    }
}
