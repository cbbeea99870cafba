package com.ixvavel.sixninexiu.bean;

import java.io.Serializable;
import java.util.List;

/**
 * Data holder parsed from the server's JSON answer (Gson); field names are the JSON keys.
 */
public class CustomGreetBean extends BaseBean<CustomGreetBean.DataBean> {
    public static class DataBean implements Serializable {
        private String status;
        private List<ContentBean> content;

        public String getStatus() { return status; }
        public void setStatus(String status) { this.status = status; }
        public List<ContentBean> getContent() { return content; }
        public void setContent(List<ContentBean> content) { this.content = content; }

        /**
         * One greeting slot: say_type 1 voice (say_content is the audio url, speech_tm its seconds), 2 text; empty content = free slot.
         */
        public static class ContentBean implements Serializable {
            private String say_content;
            private int say_type;
            private int speech_tm;

            public String getSay_content() { return say_content; }
            public void setSay_content(String say_content) { this.say_content = say_content; }
            public int getSay_type() { return say_type; }
            public void setSay_type(int say_type) { this.say_type = say_type; }
            public int getSpeech_tm() { return speech_tm; }
            public void setSpeech_tm(int speech_tm) { this.speech_tm = speech_tm; }
        }
    }
}
