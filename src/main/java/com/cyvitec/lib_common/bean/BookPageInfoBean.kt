/*
 * Groups the textbook, workbook-node and workbook electronic page data; any of the three may be
 * null.
 */
package com.cyvitec.lib_common.bean

data class BookPageInfoBean(
        val textbookElectronicVo: TextBookPageInfoBean?,
        val workbookNodeVo: WorkbookNodeVo?,
        val workbookElectronicVo: WorkbookElectronicVoBean?
)
