package cn.com.ralrezo.app.improve.bean.art;

/**
 * A favourite row of the requesting user (api/favorite): the target tid of the given type ("work" for an artwork),
 * with the cover and name of the target, the avatar and real name of its author, and the target artwork
 * itself in tids_work. Kept in the object cache with its page, so Serializable.
 */
public class Favorite extends Agree {

    /**
     * Adds no fields. This id covers this class only; Agree's own id covers the inherited fields.
     */
    private static final long serialVersionUID = 1L;

    /**
     * Whether the target is favoured by the requesting user now: the flag of the target artwork, which the
     * list updates after a toggle; 0 without a target.
     */
    @Override
    public int isAgree() {
        return getTids_work() != null ? getTids_work().getIs_favorite() : 0;
    }
}
