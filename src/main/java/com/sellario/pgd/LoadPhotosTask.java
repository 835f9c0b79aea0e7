/*
 * A Runnable that calls the page's loadPhotos; SelectPhotoPage.initView posts it on the root view.
 */
package com.sellario.pgd;

class LoadPhotosTask implements Runnable {
	final SelectPhotoPage page;
	LoadPhotosTask(SelectPhotoPage page){
		this.page = page;
	}
	public void run() {
		page.loadPhotos();
	}
}
