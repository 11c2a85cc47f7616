/*
 * Holds paging and sorting choices for list queries and fills in defaults in its constructors.
 * getOffset turns page and limit into a row offset, and ORDER pairs each Order with SQL ordering
 * text and a lowercase label.
 */
package jp.ac.renvarix.hcp.shared.module;

public class ListAttributes<S> {

	/**
	 * 排序方法定义
	 */
	public static enum Order {
		ASC, DESC, RANDOM, UNDEF;
	}
	/**
	 * 排序方法的名称
	 */
	public static MutualMap<Order, String> ORDER = null;
	static {
		// UNDEF shares the text ASC with Order.ASC, so findValue("ASC") returns ASC, which is
		// registered first, while searchValue("ASC") returns both.
		ORDER = new MutualMap<Order, String>(Order.class, String.class,
				new Object[] { Order.ASC   , "ASC"    , "asc"    },
				new Object[] { Order.DESC  , "DESC"   , "desc"   },
				new Object[] { Order.RANDOM, "RAND()" , "random" },
				new Object[] { Order.UNDEF , "ASC"    , "undef"  }
		);
	}
	
	private int page = 1;
	private S sort = null;
	private Order order = Order.ASC;
	private Integer limit = 10;

	/**
	 * @param page 分页，大于 1 时有オフセット
	 * @param sort null 则不排序
	 * @param limit 不能小于 1，否则置为 10
	 */
	public ListAttributes(Integer page, S sort, Order order, Integer limit) {
		// A null page becomes 1, a null order becomes ASC, and a null, zero or negative limit
		// becomes 10.
		this.page = page != null ? page.intValue() : 1;
		this.sort = sort;
		this.order = order != null ? order : Order.ASC;
		this.limit = limit != null && limit.intValue() > 0 ? limit.intValue() : 10;
	}
	
	/**
	 * Null arguments and a non-positive limit take their value from defaultAttributes, which may
	 * be null only if all four arguments are usable.
	 */
	public ListAttributes(Integer page, S sort, Order order, Integer limit, ListAttributes<S> defaultAttributes) {
		this.page = page != null ? page.intValue() : defaultAttributes.page;
		this.sort = sort != null ? sort : defaultAttributes.sort;
		this.order = order != null ? order : defaultAttributes.order;
		this.limit = limit != null && limit.intValue() > 0 ? limit : defaultAttributes.limit;
	}

	public int getPage() {
		return page;
	}
	
	public S getSort() {
		return sort;
	}
	
	public Order getOrder() {
		return order;
	}
	
	/** 获取排序方法的名称说明 */
	public String getOrderLabel() {
		return ORDER.getLabel(order);
	}
	
	/** 获取分页尺码 */
	public int getLimit() {
		return limit != null ? limit.intValue() : -1;
	}
	
	/** 对检索结果获取分页OFFSET */
	public int getOffset() {
		// Page 3 with limit 10 gives (3-1)*10 = 20; page 1 gives 0.
		return limit != null ? (page-1)*limit.intValue() : -1;
	}
	
	/** 是否有排序指定 */
	public boolean forSort() {
		if (sort != null)
			return true;
		return false;
	}

	/** 是否在进行RANGE查询 */
	public boolean forRange() {
		if (limit != null)
			return true;
		return false;
	}
}
