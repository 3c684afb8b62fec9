/*
 * Holds the result of a change or refresh call as plain fields with getters and setters, and has
 * no logic beyond toString. At the top level it carries ints and a string, a SigCmd, the joined
 * rooms, push and play targets, and StreamEventCmd entries. A SigCmd's Dst entries each pair a rid
 * with a bc message and a list of per-uid Uc messages, and each StreamEventCmd groups Event
 * strings by rid and slot. Every setter stores the passed reference itself, so changing a list
 * that was passed in, or one that a getter returned, changes this object. Each toString nests its
 * children's, so printing the top level prints the whole tree.
 */
package com.sysadex.fission_iroom.data;

import com.sysadex.fission_iroom.core.PIiRoomMessage;

import java.util.List;

public class ChangeRefreshResult {

    private SigCmd sigcmd;
    private int refresh;
    private String app_private_data;
    private int rs_result;
    /**
     * Boxed Long values, so the list may hold null elements; nothing here filters, sorts or
     * removes duplicates.
     */
    private List<Long> joined_rooms;
    /**
     * Each entry groups its events under one rid and slot pair, and the list keeps the order it
     * was set in.
     */
    private List<StreamEventCmd> stream_event_cmd;

    public List<StreamEventCmd> getStream_event_cmd() {
        return stream_event_cmd;
    }

    public void setStream_event_cmd(List<StreamEventCmd> stream_event_cmd) {
        this.stream_event_cmd = stream_event_cmd;
    }

    public String getApp_private_data() {
        return app_private_data;
    }

    public void setApp_private_data(String app_private_data) {
        this.app_private_data = app_private_data;
    }

    public List<Long> getJoined_rooms() {
        return joined_rooms;
    }

    public void setJoined_rooms(List<Long> joined_rooms) {
        this.joined_rooms = joined_rooms;
    }

    public SigCmd getSigcmd() {
        return sigcmd;
    }

    public void setSigcmd(SigCmd sigcmd) {
        this.sigcmd = sigcmd;
    }

    public int getRefresh() {
        return refresh;
    }

    public void setRefresh(int refresh) {
        this.refresh = refresh;
    }

    public int getRs_result() {
        return rs_result;
    }

    public void setRs_result(int rs_result) {
        this.rs_result = rs_result;
    }

    /**
     * Holds PushTarget entries exactly as set; this class neither checks nor copies them.
     */
    private List<PushTarget> push_targets;

    public List<PushTarget> getPush_targets() {
        return push_targets;
    }

    public void setPush_targets(List<PushTarget> push_targets) {
        this.push_targets = push_targets;
    }

    /**
     * PlayTarget entries as set; PlayTarget.isValid and isValidAfterRefined can check each one,
     * but nothing in this class calls them.
     */
    private List<PlayTarget> play_targets;

    public List<PlayTarget> getPlay_targets() {
        return play_targets;
    }

    public void setPlay_targets(List<PlayTarget> play_targets) {
        this.play_targets = play_targets;
    }

    @Override
    public String toString() {
        // app_private_data is wrapped in single quotes, so null prints as 'null'; the lists print
        // through List.toString, which calls each element's toString in turn.
        return "ChangeRefreshResult{" +
                "sigcmd=" + sigcmd +
                ", refresh=" + refresh +
                ", app_private_data='" + app_private_data + '\'' +
                ", rs_result=" + rs_result +
                ", joined_rooms=" + joined_rooms +
                ", push_targets=" + push_targets +
                ", play_targets=" + play_targets +
                ", stream_event_cmd=" + stream_event_cmd +
                '}';
    }

    /**
     * Pairs one PIiRoomMessage, cmsg, with a list of Dst entries; both stay null until set.
     */
    public static class SigCmd {
        private PIiRoomMessage cmsg;
        private List<Dst> dst;


        public PIiRoomMessage getCmsg() {
            return cmsg;
        }

        public void setCmsg(PIiRoomMessage cmsg) {
            this.cmsg = cmsg;
        }

        public List<Dst> getDst() {
            return dst;
        }

        public void setDst(List<Dst> dst) {
            this.dst = dst;
        }

        @Override
        public String toString() {
            return "SigCmd{" +
                    "cmsg=" + cmsg +
                    ", dst=" + dst +
                    '}';
        }

        /**
         * One destination: a rid, a single bc message and a list of Uc entries, each of which ties
         * a uid to its own message.
         */
        public static class Dst {
            private long rid;
            private PIiRoomMessage bc;
            private List<Uc> uc;

            public long getRid() {
                return rid;
            }

            public void setRid(long rid) {
                this.rid = rid;
            }

            public PIiRoomMessage getBc() {
                return bc;
            }

            public void setBc(PIiRoomMessage bc) {
                this.bc = bc;
            }

            public List<Uc> getUc() {
                return uc;
            }

            public void setUc(List<Uc> uc) {
                this.uc = uc;
            }

            @Override
            public String toString() {
                return "Dst{" +
                        "rid=" + rid +
                        ", bc=" + bc +
                        ", uc=" + uc +
                        '}';
            }

            /**
             * Ties one uid string to one PIiRoomMessage; no check links the uid to anything in the
             * enclosing Dst.
             */
            public static class Uc {
                private String uid;
                private PIiRoomMessage msg;


                public String getUid() {
                    return uid;
                }

                public void setUid(String uid) {
                    this.uid = uid;
                }

                public PIiRoomMessage getMsg() {
                    return msg;
                }

                public void setMsg(PIiRoomMessage msg) {
                    this.msg = msg;
                }

                @Override
                public String toString() {
                    return "Uc{" +
                            "uid='" + uid + '\'' +
                            ", msg=" + msg +
                            '}';
                }
            }
        }
    }

    /**
     * Groups Event entries under one rid and an int slot; slot is stored without a range check
     * here, unlike PlayTarget.isValid, which limits its own slot to 0 through 8.
     */
    public static class StreamEventCmd {
        private long rid;
        private int slot;
        private List<Event> events;

        public long getRid() {
            return rid;
        }

        public void setRid(long rid) {
            this.rid = rid;
        }

        public int getSlot() {
            return slot;
        }

        public void setSlot(int slot) {
            this.slot = slot;
        }

        public List<Event> getEvents() {
            return events;
        }

        /**
         * The parameter is named event but holds the whole list, and that reference is stored as
         * given.
         */
        public void setEvents(List<Event> event) {
            this.events = event;
        }

        @Override
        public String toString() {
            return "StreamEventCmd{" +
                    "rid=" + rid +
                    ", slot=" + slot +
                    ", events=" + events +
                    '}';
        }

        /**
         * Wraps a single content string; nothing here parses its format.
         */
        public static class Event {
            private String content;

            public String getContent() {
                return content;
            }

            public void setContent(String content) {
                this.content = content;
            }

            @Override
            public String toString() {
                return "Event{" +
                        "content='" + content + '\'' +
                        '}';
            }
        }
    }
}
