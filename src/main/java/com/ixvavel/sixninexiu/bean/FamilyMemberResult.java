package com.ixvavel.sixninexiu.bean;

import java.io.Serializable;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

/**
 * Data holder parsed from the server's JSON answer (Gson); field names are the JSON keys.
 */
public class FamilyMemberResult extends BaseBean<FamilyMemberResult.DataBean> {
    /**
     * A page of members, and the family's six honor names (index grade - 1; grade 6 is the leader).
     */
    public static class DataBean implements Serializable {
        private List<FamilyMemberInfo> member;
        private List<String> honor;

        public List<FamilyMemberInfo> getMember() { return member; }
        public void setMember(List<FamilyMemberInfo> member) { this.member = member; }
        public List<String> getHonor() { return honor; }
        public void setHonor(List<String> honor) { this.honor = honor; }

        /**
         * Orders the members by grade, highest first, so each grade forms one section, and gives
         * each member the honor name of its grade when this page carries the names.
         */
        public void handlerResult() {
            if (member == null) {
                return;
            }
            Collections.sort(member, new Comparator<FamilyMemberInfo>() {
                @Override
                public int compare(FamilyMemberInfo a, FamilyMemberInfo b) {
                    return b.getGrade() - a.getGrade();
                }
            });
            if (honor == null) {
                return;
            }
            for (FamilyMemberInfo info : member) {
                int grade = info.getGrade();
                if (grade >= 1 && grade <= honor.size()) {
                    info.setHonor(honor.get(grade - 1));
                }
            }
        }
    }
}
