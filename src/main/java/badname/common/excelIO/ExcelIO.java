/*
 * Exports results to .xls workbooks at fixed paths using Apache POI's HSSF classes. Each writer
 * builds one sheet named "sheet0", with a header row at index 0 and data below it. Once all rows
 * exist it writes the workbook to the stream and closes it. Missing directories and write errors
 * are caught and printed, so callers receive no exception for them.
 */
package badname.common.excelIO;

import badname.common.global.Config;
import badname.detector.ast.model.ResultModel;

import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.List;

import org.apache.poi.hssf.usermodel.HSSFCell;
import org.apache.poi.hssf.usermodel.HSSFRow;
import org.apache.poi.hssf.usermodel.HSSFSheet;
import org.apache.poi.hssf.usermodel.HSSFWorkbook;

public class ExcelIO {
	
	/**
	 * Row k, for k from 1 to n, holds detectionResults.get(k-1), so three results give rows 0 to
	 * 3; an empty list yields a sheet with only the header.
	 */
	public static void writeDetectionResults(List<ResultModel> detectionResults) {
		String file = "D:\\badName\\detectionResults.xls";
		try {
			// Opening the stream creates or truncates the file at once; if the target directory
			// does not exist, FileNotFoundException is caught and nothing is written.
			FileOutputStream fos = new FileOutputStream(file);
			HSSFRow row;
			HSSFCell cell;
			int sheetNumbers = 1;
			// The whole workbook is built in memory before any of it is written to the file.
			HSSFWorkbook wb = new HSSFWorkbook();
			int rowCounts=detectionResults.size();
			// sheetNumbers is 1, so this loop runs once and creates a single sheet.
			for (int num = 0; num < sheetNumbers; num++) {
				HSSFSheet sheet = wb.createSheet("sheet" + num); 
				// The bound is size plus one because row 0 is taken by the header.
				for (int rowNum = 0; rowNum < rowCounts + 1; rowNum++) {
					row = sheet.createRow(rowNum);
					if (rowNum == 0) {
						cell = row.createCell(0);
						cell.setCellValue("leftName");
						cell=row.createCell(1);
						cell.setCellValue("rightName");
						cell=row.createCell(2);
						cell.setCellValue("suggestionName");
						cell=row.createCell(3);
						cell.setCellValue("path");
						cell = row.createCell(4);
						cell.setCellValue("type");
						cell = row.createCell(5);
						cell.setCellValue("expression");
						cell = row.createCell(6);
						cell.setCellValue("suggestion");
					} else {
						ResultModel detectionResult = detectionResults.get(rowNum-1);
						cell = row.createCell(0);
						cell.setCellValue(detectionResult.leftName);
						cell=row.createCell(1);
						cell.setCellValue(detectionResult.rightName);
						cell=row.createCell(2);
						cell.setCellValue(detectionResult.suggestionName);
						cell=row.createCell(3);
						// A null path throws NullPointerException here, which neither catch clause
						// handles, so it propagates to the caller.
						cell.setCellValue(detectionResult.path.toString());
						cell = row.createCell(4);
						cell.setCellValue(detectionResult.type);
						cell = row.createCell(5);
						cell.setCellValue(detectionResult.expression);
						cell = row.createCell(6);
						cell.setCellValue(detectionResult.suggestion);
					}
					// Flushing here sends no cell data, because the workbook reaches the stream
					// only through wb.write after the loops.
					fos.flush();
				}
			}
			wb.write(fos);
			fos.close();
		} catch (FileNotFoundException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();			
		}
	}

	/**
	 * Uses the same layout as the detection export, except that columns 2 and 6 hold mutationName
	 * and mutation instead of the suggestion fields.
	 */
	public static void writeMutationResults(List<badname.mutation.ast.model.ResultModel> mutationResults) {
		String file = "D:\\badName\\mutationResults.xls";
		try {
			FileOutputStream fos = new FileOutputStream(file);
			HSSFRow row;
			HSSFCell cell;
			int sheetNumbers = 1;
			HSSFWorkbook wb = new HSSFWorkbook();
			int rowCounts=mutationResults.size();
			for (int num = 0; num < sheetNumbers; num++) {
				HSSFSheet sheet = wb.createSheet("sheet" + num); 
				// An empty list still produces the header row, since the loop runs rowCounts + 1
				// times.
				for (int rowNum = 0; rowNum < rowCounts + 1; rowNum++) {
					row = sheet.createRow(rowNum);
					if (rowNum == 0) {
						cell = row.createCell(0);
						cell.setCellValue("leftName");
						cell=row.createCell(1);
						cell.setCellValue("rightName");
						cell=row.createCell(2);
						cell.setCellValue("mutationName");
						cell=row.createCell(3);
						cell.setCellValue("path");
						cell = row.createCell(4);
						cell.setCellValue("type");
						cell = row.createCell(5);
						cell.setCellValue("expression");
						cell = row.createCell(6);
						cell.setCellValue("mutation");
					} else {
						// Data row k reads mutationResults.get(k-1), offset by the header row.
						badname.mutation.ast.model.ResultModel mutationResult = mutationResults.get(rowNum-1);
						cell = row.createCell(0);
						cell.setCellValue(mutationResult.leftName);
						cell=row.createCell(1);
						cell.setCellValue(mutationResult.rightName);
						cell=row.createCell(2);
						cell.setCellValue(mutationResult.mutationName);
						cell=row.createCell(3);
						cell.setCellValue(mutationResult.path.toString());
						cell = row.createCell(4);
						cell.setCellValue(mutationResult.type);
						cell = row.createCell(5);
						cell.setCellValue(mutationResult.expression);
						cell = row.createCell(6);
						cell.setCellValue(mutationResult.mutation);	
					}
					fos.flush();
				}
			}
			wb.write(fos);
			fos.close();
		} catch (FileNotFoundException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();			
		}
	}
	
	/**
	 * Writes exactly two rows: 14 header labels and one row of values. Assignment figures go in
	 * columns 0 to 6 and argument figures in columns 7 to 13, each under its matching label.
	 */
	public static void writeStatisticsResults(badname.statistics.StatisticsResult statisticsResult) {
		// Config.INCREMENT_SIMILARITY is part of the file name, so runs with different values
		// write to separate files.
		String file = "D:\\badName\\statisticsResults"+Config.INCREMENT_SIMILARITY+".xls";
		try {
			FileOutputStream fos = new FileOutputStream(file);
			HSSFRow row;
			HSSFCell cell;
			int sheetNumbers = 1;
			HSSFWorkbook wb = new HSSFWorkbook();
			// Two rows and no plus-one, since there is one statistics record rather than a list.
			int rowCounts=2;
			for (int num = 0; num < sheetNumbers; num++) {
				HSSFSheet sheet = wb.createSheet("sheet" + num); 
				for (int rowNum = 0; rowNum < rowCounts; rowNum++) {
					row = sheet.createRow(rowNum);
					if (rowNum == 0) {
						cell = row.createCell(0);
						cell.setCellValue("assignmentMutation");
						cell = row.createCell(1);
						cell.setCellValue("assignmentDetection");
						cell = row.createCell(2);
						cell.setCellValue("assignmentCorrect");
						cell = row.createCell(3);
						cell.setCellValue("assignmentSuggestCorrect");
						cell = row.createCell(4);
						cell.setCellValue("assignmentDetectionPercentage");
						cell = row.createCell(5);
						cell.setCellValue("assignmentCorrectPercentage");
						cell = row.createCell(6);
						cell.setCellValue("assignmentSuggestCorrectPercentage");
						cell = row.createCell(7);
						cell.setCellValue("argumentMutation");
						cell = row.createCell(8);
						cell.setCellValue("argumentDetection");
						cell = row.createCell(9);
						cell.setCellValue("argumentCorrect");
						cell = row.createCell(10);
						cell.setCellValue("argumentSuggestCorrect");
						cell = row.createCell(11);
						cell.setCellValue("argumentDetectionPercentage");
						cell = row.createCell(12);
						cell.setCellValue("argumentCorrectPercentage");
						cell = row.createCell(13);
						cell.setCellValue("argumentSuggestCorrectPercentage");
					} else {
						cell = row.createCell(0);
						// The source is badname.statistics.StatisticsResult, not the
						// StatisticsResult declared in this package.
						cell.setCellValue(statisticsResult.assignmentMutation);
						cell = row.createCell(1);
						cell.setCellValue(statisticsResult.assignmentDetection);
						cell = row.createCell(2);
						cell.setCellValue(statisticsResult.assignmentCorrect);
						cell = row.createCell(3);
						cell.setCellValue(statisticsResult.assignmentSuggestCorrect);
						cell = row.createCell(4);
						cell.setCellValue(statisticsResult.assignmentDetectionPercentage);
						cell = row.createCell(5);
						cell.setCellValue(statisticsResult.assignmentCorrectPercentage);
						cell = row.createCell(6);
						cell.setCellValue(statisticsResult.assignmentSuggestCorrectPercentage);
						cell = row.createCell(7);
						cell.setCellValue(statisticsResult.argumentMutation);
						cell = row.createCell(8);
						cell.setCellValue(statisticsResult.argumentDetection);
						cell = row.createCell(9);
						cell.setCellValue(statisticsResult.argumentCorrect);
						cell = row.createCell(10);
						cell.setCellValue(statisticsResult.argumentSuggestCorrect);
						cell = row.createCell(11);
						cell.setCellValue(statisticsResult.argumentDetectionPercentage);
						cell = row.createCell(12);
						cell.setCellValue(statisticsResult.argumentCorrectPercentage);
						cell = row.createCell(13);
						cell.setCellValue(statisticsResult.argumentSuggestCorrectPercentage);
					}
					fos.flush();
				}
			}
			wb.write(fos);
			fos.close();
		} catch (FileNotFoundException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();			
		}
	}
}
