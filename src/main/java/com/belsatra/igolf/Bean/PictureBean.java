package com.belsatra.igolf.Bean;

/**
 * Answer of the chat server's file upload: code 1 means stored, and data.path is the file's path
 * on the chat host; any other code comes with a message in msg.
 */
public class PictureBean {

    private int code;
    private String msg;
    private DataBody data;

    @Override
    public String toString() {
        return "PictureBean{" +
                "code=" + code +
                ", msg='" + msg + '\'' +
                ", data=" + data +
                '}';
    }

    public int getCode() {
        return code;
    }

    public String getMsg() {
        return msg;
    }

    public DataBody getData() {
        return data;
    }

    public static class DataBody {
        private String path;

        @Override
        public String toString() {
            return "DataBody{path='" + path + "'}";
        }

        public String getPath() {
            return path;
        }
    }
}
