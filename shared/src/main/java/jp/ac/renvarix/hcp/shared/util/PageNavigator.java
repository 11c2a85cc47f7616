/*
 * Works out, from a 1-based page number, a paging bar's first, previous, next and last page links,
 * each 0 when not shown, and a window of up to length page numbers around the page. The
 * four-argument constructor sets every public field once; head and tail give the current page's
 * 1-based item range.
 */
package jp.ac.renvarix.hcp.shared.util;

public class PageNavigator {

    /** 全体のアイテム数 */
    public int total = 0;

    /** 現在のページIndex */
    public int current = 0;

    /** ページ先頭Index */
    public int top = 0;

    /** 前ページIndex */
    public int prev = 0;

    /** 段組み下端Index */
    public int begin = 0;

    /** 段組み上端Index */
    public int end = -1;

    /** 次ページIndex */
    public int next = 0;

    /** ページ末尾Index */
    public int last = 0;

    /** 段組み数 */
    public int length = 0;

    /** ページ毎のアイテム数 */
    public int num = 0;

    public PageNavigator(){
    }

    public PageNavigator(int page, int length, int num, int total) {
        initialize(page, length, num, total);
    }

    public int head() {
        return (current - 1) * num + 1;
    }

    public int tail() {
        return Math.min(current * num, total);
    }

    private void initialize(int page, int length, int num, int total) {
        this.total = total;
        this.length = length;
        this.num = num;

        // This check and the page-range check below leave current 0 and end -1, so a begin..end
        // loop draws nothing.
        if (page <= 0 || length <= 0 || num <= 0 || total <= 0) {
            return;
        }

        int partialPage = total % num > 0 ? 1 : 0;
        int pageTotal = (total / num) + partialPage;
        if (page > pageTotal) {
            return;
        }

        current = page;
        if (page > 1) {
            top = 1;
            prev = page - 1;
        }
        if (page < pageTotal) {
            last = pageTotal;
            next = page + 1;
        }

        int delta;
        // Centres the window: page 5, length 5, 10 pages gives 3..7; page 9 shifts it to 6..10.
        for (delta = (length / 2); delta >= page; delta--);
        int n = (length - 1) - delta;
        while ((page + n) > pageTotal) {
            n--;
            if (page > (delta + 1)) {
                delta++;
            }
        }
        begin = page - delta;
        end = page + n;
    }
}
