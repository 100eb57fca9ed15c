package jclient;

import jtable.row.RowContainer;

/**
 * A row container on a named page.
 */
public interface PageContainer extends RowContainer {

    String getPage();
}
