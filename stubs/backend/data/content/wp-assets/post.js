/* Stand-in WordPress script of a post shown as HTML: marks the page as loaded. */
document.documentElement.setAttribute("data-tac-post", "ready");
