/*
 * Holds one content block parsed from a JSON list: its block kind and the decoded content in the
 * payload field that matches that kind. DiscoverJsonDeserializer sets type from the JSON type name
 * and then fills the one payload field its branch for that type targets, so readers pick the field
 * by type or getItemType. The nested classes mirror the JSON shape of each payload and are filled
 * by Gson reflection. Image and link addresses that arrive as relative paths are made absolute by
 * handleImgUrl against the app host before use.
 */
package com.weldemex.kuozhi.bean.app;

import android.text.TextUtils;

import com.weldemex.kuozhi.bean.Cover;
import com.weldemex.kuozhi.bean.Price;
import com.weldemex.kuozhi.bean.study.itembank.exercises.ItemBankExercisesProject;
import com.weldemex.kuozhi.bean.study.task.CourseTaskBean;
import com.weldemex.kuozhi.ui.app.WeldemexApp;
import com.stx.xhb.androidx.entity.SimpleBannerInfo;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class DiscoverItemRes {
    public Object data;
    public String moduleType;
    /**
     * Set by the deserializer from the item's type name; its value decides which payload field
     * below holds data, while the others stay null.
     */
    public Type type;
    public Coupon mCoupon;
    public CourseClassRoom mCourseClassRoom;
    public List<Banner> mBanner;
    public Poster mPoster;
    public Vip mVip;
    public List<ImageTextMenuBean> mImageTextMenuBeans;
    public ItemBankExercise mExercises;

    /**
     * Returns the block kind's index for use as a list view type, or -1 when type was never set;
     * for example coupon gives 4 and open_course_list gives 7.
     */
    public int getItemType() {
        return type == null ? -1 : type.index;
    }


    /**
     * Prefixes the app host only to non-empty values that do not start with http: a relative path
     * like upload/a.jpg becomes host followed by upload/a.jpg, while null, empty, http and https
     * values come back unchanged. The result is a plain concatenation, with no slash inserted
     * between host and path.
     */
    public static String handleImgUrl(String url) {
        return !TextUtils.isEmpty(url) && !url.startsWith("http") ? WeldemexApp.app.host + url : url;
    }


    /**
     * Block kinds as named in the JSON type field; each constant name must match that string
     * exactly because the deserializer resolves it with valueOf. The index, not the declaration
     * order, is the number getItemType exposes, so open_course_list keeps 7 although it is
     * declared last.
     */
    public enum Type {
        slide_show("轮播图", 1),//轮播图
        course_list("课程", 2),//课程
        classroom_list("班级", 3),//班级
        coupon("优惠卷", 4),//优惠卷
        poster("广告", 5),//广告
        vip("会员", 6),//会员
        graphic_navigation("图文导航", 8),//图文导航
        item_bank_exercise("题库练习", 9),//题库练习
        open_course_list("公开课", 7);//公开课

        public String typeName;
        public int index;

        Type(String typeName, int index) {
            this.typeName = typeName;
            this.index = index;
        }

        /**
         * Linear scan from an index back to its display name; indexes are distinct, so at most one
         * constant matches, and an unknown index such as 10 yields null.
         */
        public static String getTypeName(int index) {
            for (Type type : values()) {
                if (type.index == index) {
                    return type.typeName;
                }
            }
            return null;
        }
    }

    /**
     * Payload of an item_bank_exercise block; the deserializer keeps it only when items is
     * non-empty.
     */
    public static class ItemBankExercise {
        public String title;
        public String displayStyle;
        private String categoryId;
        private String sort;
        public String limit;
        public String sourceType;
        public String lastDays;
        public List<ItemBankExercisesProject> items;

        /**
         * Maps the server's sort key to a short label: recommendedSeq gives recommend,
         * -createdTime gives new, -studentNum gives hot; null or any other key gives an empty
         * string.
         */
        public String getSort() {
            if ("recommendedSeq".equals(sort)) {
                return "recommend";
            } else if ("-createdTime".equals(sort)) {
                return "new";
            } else if ("-studentNum".equals(sort)) {
                return "hot";
            }
            return "";
        }

        /**
         * Stored as text, returned as int: null or empty gives 0, other text goes through
         * Integer.parseInt, so 12 gives 12 and non-numeric text throws NumberFormatException.
         */
        public int getCategoryId() {
            return (categoryId == null || categoryId.isEmpty()) ? 0 : Integer.parseInt(categoryId);
        }

        public void setCategoryId(String categoryId) {
            this.categoryId = categoryId;
        }

    }

    /**
     * Shared payload of course_list, classroom_list and open_course_list blocks; type is not read
     * from the data object but copied in by the deserializer so a view can tell the three kinds
     * apart.
     */
    public static class CourseClassRoom {
        public Type type;
        public String title;//标题
        public String sourceType;//数据来源方式
        public SourceBean source;//自动获取时的筛选数据
        public String displayStyle;//显示样式
        public int limit;//显示数量
        public String lastDays;
        /**
         * Raw server key, readable only through getSort.
         */
        private String sort;//排序方式
        public int categoryId;
        public List<ItemsBean> items;//手动添加时的数据来源


        /**
         * Same mapping as ItemBankExercise.getSort; it reads this class's private sort, not
         * source.sort.
         */
        public String getSort() {
            if ("recommendedSeq".equals(sort)) {
                return "recommend";
            } else if ("-createdTime".equals(sort)) {
                return "new";
            } else if ("-studentNum".equals(sort)) {
                return "hot";
            }
            return "";
        }

        public static class SourceBean {
            public String category;
            public String sort;
            public String courseType;
        }

        /**
         * One course or classroom entry; most numeric values arrive and stay as strings, except
         * the ones the getters below turn into ints.
         */
        public static class ItemsBean {

            public int id;
            private String goodsId;
            private String specsId;
            public String parentId;
            public String isDefault;
            public String isFree;
            public String recommended;
            public String recommendedSeq;
            public String status;
            public Price price2;
            public Price originPrice2;
            public float price;
            public String originPrice;
            public int vipLevelId;
            public String buyable;
            public String tryLookable;
            public String showable;
            public CourseTaskBean lesson;
            public String compulsoryTaskNum;
            public String enableFinish;
            public String watchLimit;
            public String expiryMode;
            public String expiryValue;
            public String maxStudentNum;
            public String publishedTaskNum;
            public String subtitle;
            public String maxRate;
            public String createdTime;
            public String updatedTime;
            public String displayedTitle;
            public Object headTeacher;
            public List<UserBean> teachers;
            public List<?> assistants;
            public List<?> services;
            public List<?> goals;
            public List<?> audiences;
            public CourseSetBean courseSet;
            public Cover cover;
            public String tryLookLength;
            public String buyExpiryTime;
            public String learnMode;
            public LearningExpiryDateBean learningExpiryDate;
            public UserBean creator;
            public String taskNum;
            public int studentNum;
            public String threadNum;
            public String noteNum;
            public String postNum;
            public String hitNum;
            public String largePicture;
            public String auditorNum;
            public String ratingNum;
            public String rating;
            public boolean hasCertificate;
            public String courseNum;
            public String title;
            public String courseSetTitle;

            /**
             * Null gives 0; any other value goes to Integer.parseInt, which throws
             * NumberFormatException on non-numeric text, including an empty string.
             */
            public int getGoodsId() {
                return goodsId != null ? Integer.parseInt(goodsId) : 0;
            }

            /**
             * Same conversion as getGoodsId, applied to specsId.
             */
            public int getSpecsId() {
                return specsId != null ? Integer.parseInt(specsId) : 0;
            }

            /**
             * Title shown for the entry: the lesson's title when a lesson is attached, otherwise
             * courseSetTitle, which may itself be null.
             */
            public String getLessonTitle() {
                return lesson == null ? courseSetTitle : lesson.title;
            }

            public static class LearningExpiryDateBean {
                /**
                 * expiryDays : 0
                 * expiryStartDate : 1548924762
                 * expiryEndDate : 0
                 * expiryMode : days
                 * expired : false
                 */

                public String expiryDays;
                public String expiryStartDate;
                public String expiryEndDate;
                public String expiryMode;
                public boolean expired;
            }

            public static class CourseSetBean {
                public int id;
                public float maxCoursePrice;
                public Price maxCoursePrice2;
                public float minCoursePrice;
                public Price minCoursePrice2;
                public String title;
                public String subtitle;
                public Cover cover;
                public String discount;
                public String status;
                public String studentNum;
                public String type;
            }

            public static class UserBean {
                public String id;
                public String nickname;
                public String title;
                public ImageBean avatar;
                public String uuid;
            }
        }

    }

    /**
     * Banner slide entry; extending SimpleBannerInfo lets it be handed directly to the banner
     * widget.
     */
    public static class Banner extends SimpleBannerInfo {
        public String title;
        public ImageBean image;
        public LinkBean link;

        /**
         * Gives the banner widget the resolved image address from getImgUrl, or null when the
         * slide has no image.
         */
        @Override
        public Object getXBannerUrl() {
            return getImgUrl();
        }

        /**
         * Resolves image.uri through handleImgUrl; null when image is absent.
         */
        public String getImgUrl() {
            return image != null ? handleImgUrl(image.uri) : null;
        }

    }

    public static class ImageTextMenuBean {
        public String title;
        public ImageBean image;
        public LinkBean link;

        public String getImgUrl() {
            return image != null ? handleImgUrl(image.uri) : null;
        }

        /**
         * Builds the navigation target: link.url resolved by handleImgUrl, then each conditions
         * entry appended as key=value, joined with a question mark for the first one unless the
         * address already contains one, and with an ampersand after that. For url /list with
         * conditions sort=hot and page=1 the result is the host followed by /list?sort=hot&page=1.
         * Keys and values are appended as they are, in the map's iteration order. Returns null
         * when there is no link.
         */
        public String getLinkUrl() {
            if (link != null) {
                StringBuilder builder = new StringBuilder();
                builder.append(handleImgUrl(link.url));
                if (link.conditions != null) {
                    for (Map.Entry<String, String> entry : link.conditions.entrySet()) {
                        if (builder.indexOf("?") < 0) {
                            builder.append("?");
                        } else {
                            builder.append("&");
                        }
                        builder.append(entry.getKey()).append("=").append(entry.getValue());
                    }
                }
                return builder.toString();
            }
            return null;
        }

        /**
         * Null when link is absent; link.type is also null when Gson meets a type name that
         * LinkBean.Type does not define.
         */
        public LinkBean.Type getLinkType() {
            return link != null ? link.type : null;
        }

    }

    /**
     * Payload of a poster block; the deserializer drops it when image is null.
     */
    public static class Poster {
        public ImageBean image;
        public String responsive;
        public LinkBean link;
    }


    /**
     * Payload of a vip block; kept only when items is non-empty.
     */
    public static class Vip {
        public String title;
        public String titleShow;
        public String sort;
        public List<ItemsBean> items;

        public static class ItemsBean {
            public String description;
            public String icon;
            public String background;
            public String createdTime;
            public String enabled;
            public String maxRate;
            public int freeCourseNum;
            public int freeClassroomNum;
            public String freeLearned;
            public String monthPrice;
            public Price monthPriceConvert;
            public String yearPrice;
            public Price yearPriceConvert;
            public int id;
            public String name;
            public int seq;
        }
    }

    /**
     * Payload of a coupon block; kept only when items is non-empty.
     */
    public static class Coupon {

        public String titleShow;
        public List<ItemsBean> items;

        public static class ItemsBean {

            public int id;
            public String code;
            public String token;
            public String money;
            public String prefix;
            public String deadline;
            public String type;
            public String rate;
            public String status;
            public String usedNum;
            public String deadlineMode;
            public Object description;
            public String createdTime;
            public int fixedDay;
            public String targetType;
            public Map<String, Object> target;
            public TargetDetail targetDetail;
            /**
             * Nested entry of the same class, parsed recursively by Gson.
             */
            public ItemsBean currentUserCoupon;
            public int generatedNum;
            public int unreceivedNum;
            /**
             * Starts at -1 and keeps that value when the JSON has no viewStatus, because Gson
             * builds ItemsBean through its no-argument constructor, which runs this initializer.
             */
            public int viewStatus = -1;

            public String getName() {
                return name;
            }

            /**
             * Private with only a getter; Gson fills it by reflection.
             */
            private String name;

            public static class TargetDetail {

                public String product;

                public String numType;

                /**
                 * Entries stay as untyped maps, which Gson fills with strings, doubles, booleans,
                 * lists or maps according to each JSON value's kind.
                 */
                public List<HashMap<String, Object>> data;
            }
        }
    }

    /**
     * Image reference whose uri may be relative; getImgUrl in Banner and ImageTextMenuBean
     * resolves it with handleImgUrl.
     */
    public static class ImageBean {
        /**
         * id : 524
         * uri : upload/course/picture/20190130/1603788725-c7863579a2d7d8b02f6a594fb9cd6406.jpeg
         * size : 0
         * createdTime : 1548856467
         */

        public int id;
        public String uri;
        public String size;
        public String createdTime;
    }

    public static class LinkBean {
        /**
         * JSON strings must match these names exactly; Gson sets the field to null for any other
         * name.
         */
        public enum Type {
            course, classroom, vip, url, openCourse;
        }

        public Type type;//跳转类型
        public Object target;//跳转目标
        public String url;
        /**
         * Extra query parameters that getLinkUrl appends to url.
         */
        public Map<String, String> conditions;//参数
    }

}
