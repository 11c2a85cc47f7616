package selletec.swingui.toolbar;

/**
 * This interface has image tool bar components such as selection tool,
 * bookmark, resource basket 
 */
public interface ImageToolBarComponent {
	enum IMAGETOOLBARCOMPONENT_TYPE {
		SELECT,
		DELETER,
		RECTANGLE,
		BOOKMARK,
		MARKER,
		POLYGON,
		MEMOPAD,
		BASKET,
		ZOOM_IN,
		ZOOM_OUT,
		SHOW_REGION,
		FULL_SIZE,
		FIT_WIDTH,
		FIT_HEIGHT,
		CLOSE_UP,
	}
	/**
	 * Each implementing button reports one fixed type. The basket button in RbRwToolBar returns
	 * BASKET.
	 */
	IMAGETOOLBARCOMPONENT_TYPE getImageToolBarComponentType();
}
