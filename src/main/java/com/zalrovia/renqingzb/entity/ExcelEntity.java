package com.zalrovia.renqingzb.entity;

import java.util.List;

/**
 * The result of reading an Excel import: the records read, the rows that could not be read, and an
 * error message when the file itself could not be read.
 */
public class ExcelEntity {
    private String errorMsg;
    private List<AccountRecordEntity> records;
    private List<ExcelFormatErrorEntity> errorRows;

    public void setErrorMsg(String errorMsg) {
        this.errorMsg = errorMsg;
    }

    public void setRecords(List<AccountRecordEntity> records) {
        this.records = records;
    }

    public void setErrorRows(List<ExcelFormatErrorEntity> errorRows) {
        this.errorRows = errorRows;
    }
}
