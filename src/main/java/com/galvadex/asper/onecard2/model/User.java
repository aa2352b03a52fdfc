/*
 * Holds a login reply as Gson fills it: an error flag, a message and a nested Data block of member
 * fields, some read under snake_case JSON names through @SerializedName. PrefUtil stores this same
 * shape as JSON for the session.
 */
package com.galvadex.asper.onecard2.model;

import com.google.gson.annotations.SerializedName;

public class User {
    private boolean error;
    private String message;
    private Data data;

    public boolean isError() {
        return error;
    }

    public String getMessage() {
        return message;
    }

    public Data getData() {
        return data;
    }

    public static class Data {
        private String firstname;
        private String lastname;
        private String password;
        /**
         * The JSON key no_wa maps to this field, and its getter keeps the underscore spelling,
         * getNo_wa.
         */
        @SerializedName("no_wa")
        private String noWa;
        @SerializedName("fu_state")
        private String fuState;
        @SerializedName("daily_sales")
        private String dailySales;
        private String aktifnotif;

        public String getFirstname() {
            return firstname;
        }

        public String getLastname() {
            return lastname;
        }

        public String getPassword() {
            return password;
        }

        public String getNo_wa() {
            return noWa;
        }

        public String getFuState() {
            return fuState;
        }

        public String getDailySales() {
            return dailySales;
        }

        public String getAktifnotif() {
            return aktifnotif;
        }
    }
}
